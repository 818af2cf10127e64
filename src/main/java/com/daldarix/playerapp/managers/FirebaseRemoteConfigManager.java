/*
 * Reads app settings from Firebase Remote Config through its shared instance. setDefaults loads
 * the in-app defaults from an XML resource. fetchFirebaseRemoteValues pulls server values and
 * activates them when the fetch succeeds. The getters read whichever values are active and fall
 * back to an empty string or false for a null or empty key or any thrown error, so they never pass
 * an exception to callers.
 */
package com.daldarix.playerapp.managers;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.daldarix.playerapp.R;

public class FirebaseRemoteConfigManager {

    /**
     * Returns false instead of throwing if the defaults cannot be loaded.
     */
    public static boolean setDefaults(){
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String getStringValue(String key) {
        if (key != null && key.length() > 0) {
            try {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                return mFirebaseRemoteConfig.getString(key);
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /** The string value, as getStringValue: the form most callers use. */
    public static String getValue(String key) {
        return getStringValue(key);
    }

    public static boolean getBooleanValue(String key) {
        if (key != null && key.length() > 0) {
            try {
                FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                return mFirebaseRemoteConfig.getBoolean(key);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public static void fetchFirebaseRemoteValues(){
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
            mFirebaseRemoteConfig.setConfigSettings(configSettings);
            // Reads back the settings applied on the line above, so with developer mode turned off
            // the fetch branch is the one taken.
            if (!mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                // 180 is the cache expiration in seconds, so values fetched less than three
                // minutes ago are served from cache instead of being requested again.
                mFirebaseRemoteConfig.fetch(180L)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Fetched values stay inactive until activateFetched, so the
                                // getters keep returning the previous or default values until this
                                // runs; a failed fetch leaves them as they were.
                                FirebaseRemoteConfig.getInstance().activateFetched();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                //do nothing
                            }
                        });
            } else {
                FirebaseRemoteConfig.getInstance().activateFetched();
            }
        }catch (NullPointerException ignored){}
    }
}
