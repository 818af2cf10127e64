/*
 * Contract for setting the user id and logging named events to Firebase, with properties as a
 * string-to-string map.
 */
package com.daldarix.playerapp.managers.analytics.third_party_client_interfaces;

import java.util.HashMap;

public interface FirebaseAnalyticsInterface {
    void setFirebaseUserDetails(String userId);

    void logEventDataInFirebase(String eventName);

    void logEventDataWithPropertiesInFirebase(String eventName, HashMap<String, String> eventPropertiesMap);
}
