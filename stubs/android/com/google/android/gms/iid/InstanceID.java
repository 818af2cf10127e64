// Stand-in for play-services-iid's InstanceID (served by no registry; Google's token service can't
// be reached here). It issues a random token once per sender and scope for this app instance.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;
    private final Map<String, String> tokens = new HashMap<>();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) instance = new InstanceID();
        return instance;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || scope == null) throw new IOException("INVALID_PARAMETERS");
        String key = authorizedEntity + "/" + scope;
        if (!tokens.containsKey(key)) tokens.put(key, UUID.randomUUID().toString().replace("-", ""));
        return tokens.get(key);
    }
}
