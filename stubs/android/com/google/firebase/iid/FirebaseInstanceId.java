// Stand-in for Firebase Instance ID: the served SDK gets its push token from Google's messaging
// service, which can't be reached here. This one issues a random token once per process, as the
// service would for a new app instance.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}
