/*
 * Sets up process-wide state when the app starts. It stores the application context, the regular
 * typeface and the user-activity tracking singleton in static fields for other code to read. It
 * then starts crash reporting, remote config defaults and analytics, deletes one
 * shared-preferences file, configures the image loader, and installs LeakCanary on the beta flavor
 * only.
 */
package com.daldarix.playerapp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.managers.analytics.base.UserActivityTrackingManager;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class DaldarixApplication extends MultiDexApplication {
    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static Context context;
    public static Typeface regularTypeface;
    public static UserActivityTrackingManager userActivityTrackingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        regularTypeface = TypefaceManager.getTypeface(this, TypefaceManager.FONT_TYPE_NORMAL);
        userActivityTrackingManager = UserActivityTrackingManager.getInstance();

        Fabric.with(this, new Crashlytics());
        FirebaseRemoteConfigManager.setDefaults();
        FirebaseAnalyticsManager.initializeFirebaseAnalytics(this);

        try {
            // The preferences XML sits in the app data directory (the parent of the files dir);
            // delete() just returns false when the file is absent, and any exception is ignored so
            // startup continues.
            String path = getApplicationContext().getFilesDir().getParent() + "/shared_prefs/DaldarixSharedPreference.xml";
            File file = new File(path);
            file.delete();
        } catch (Exception ignored) {}

        HttpClient.setUpPicasso(this);

        if (BuildConfig.FLAVOR.equals("beta")) {
            // LeakCanary runs its heap analysis in a separate process; returning there keeps that
            // process from installing it again.
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            LeakCanary.install(this);
        }
    }
}
