/*
 * Gets an instance ID token for the configured sender and hands it to Hotline so the SDK can
 * receive push messages for this install. The service is an IntentService, so each start request
 * runs onHandleIntent on a background worker thread, one request at a time. Any exception while
 * getting the token or passing it on is logged and swallowed, and no retry is made.
 */
package com.daldarix.playerapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.freshdesk.hotline.Hotline;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class MyGcmRegistrationService extends IntentService {

    private static final String TAG = "MyGcmRegService";
    private static final String ANDROID_PROJECT_SENDER_ID = "YOUR_GCM_SENDER_ID";


    public MyGcmRegistrationService() {
        // The tag also names the IntentService worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks while it talks to the network, which is why it runs here on the
            // worker thread.
            String token = instanceID.getToken(ANDROID_PROJECT_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            sendRegistrationToServer(this, token);
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
        }
    }

    private void sendRegistrationToServer(Context context, String token) {
        Hotline.getInstance(context).updateGcmRegistrationToken(token);
    }
}
