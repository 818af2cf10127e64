// Stand-in for FirebaseInstanceIdService: firebase-iid 20.1.5, the version that the served
// firebase-messaging 20.1.5 needs, no longer has it (21.1.0 has only an empty shell and can't sit
// beside 20.1.5). It is the service Android starts with com.google.firebase.INSTANCE_ID_EVENT when
// the app instance gets a new token, and it calls onTokenRefresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
