/*
 * Keeps the stored FCM registration token current. When the platform reports a new token,
 * onTokenRefresh fetches it and hands it to storeRegIdInPref. storeRegIdInPref writes the token to
 * shared preferences under the key named by the fcm_token string resource.
 */
package com.daldarix.playerapp.fcm;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

public class DaldarixFirebaseIIDS extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        try {
            // Get updated InstanceID token.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.i("IIDS", "FCM Registration Token refreshed");
            // Save generated token in shared pref.
            storeRegIdInPref(getApplicationContext(), refreshedToken);
        }catch (Exception e){
            Log.e("IIDS", "Failed to complete token refresh", e);
        }
    }

    /**
     * Public and static so other code can store a token as well; any failure while writing is
     * printed and not rethrown.
     */
    public static void storeRegIdInPref(Context mContext, String token) {
        try {
            SharedPreferenceManager.setValueInSharedPreference(mContext, mContext.getString(R.string.fcm_token), token);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
