// Stand-in for Freshdesk Hotline, the support-chat SDK (served by no registry; its chat service
// can't be reached here). It keeps the GCM token it is given and writes the chat messages handed to
// it to the Android log, in place of showing them in its chat.
package com.freshdesk.hotline;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Hotline {
    private static final String TAG = "Hotline";
    private static Hotline instance;
    private String gcmRegistrationToken;

    public static synchronized Hotline getInstance(Context context) {
        if (instance == null) instance = new Hotline();
        return instance;
    }

    /** Hotline's own pushes carry its "kon_" fields (message, body, url, user and campaign ids). */
    public static boolean isHotlineNotification(Bundle data) {
        if (data == null) return false;
        for (String key : data.keySet()) {
            if (key.startsWith("kon_")) return true;
        }
        return false;
    }

    public void handleGcmMessage(Bundle data) {
        Log.i(TAG, "chat message from " + data.getString("kon_message_userid") + ": " + data.getString("kon_m"));
    }

    public void updateGcmRegistrationToken(String token) {
        gcmRegistrationToken = token;
        Log.i(TAG, "GCM registration token: " + token);
    }
}
