/*
 * Contract for sending a user id and named events to Amplitude, with optional JSON properties.
 */
package com.daldarix.playerapp.managers.analytics.third_party_client_interfaces;

import org.json.JSONObject;

public interface AmplitudeInterface {
    void setDaldarixUserId(String userId);

    void logEventDataInAmplitude(String eventName);

    void logEventDataWithPropertiesInAmplitude(String eventName, JSONObject eventPropertiesMap);
}
