/*
 * Forwards events to Firebase Analytics, converting a string map into a Bundle. Every event
 * logged, with or without properties, carries the CONTENT_TYPE parameter set to "text". The user
 * id is set directly on the SDK instance held in a field.
 */
package com.daldarix.playerapp.managers.analytics.third_party_clients;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.FirebaseAnalyticsInterface;
import com.daldarix.playerapp.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseAnalyticsClient implements FirebaseAnalyticsInterface {

    /**
     * This is obtained when the client is constructed from DaldarixApplication.context, so that
     * context must be set before the client is created.
     */
    private FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(DaldarixApplication.context);

    @Override
    public void setFirebaseUserDetails(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    @Override
    public void logEventDataInFirebase(String eventName) {
        Logger.v("Firebase", "Event : " + eventName);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void logEventDataWithPropertiesInFirebase(String eventName, HashMap<String, String> eventPropertiesMap) {
        Logger.v("Firebase", "Event : " + eventName);

        Bundle bundle = new Bundle();
        // CONTENT_TYPE is put first, so a map key with the same name would replace it, because a
        // later putString overwrites an existing key.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");

        // Each entry is copied as a string. The map itself must not be null, and a null key or
        // value throws on toString; the eventbook task classes leave out null values before
        // calling this.
        Iterator it = eventPropertiesMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            bundle.putString(pair.getKey().toString(), pair.getValue().toString());
        }


        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
