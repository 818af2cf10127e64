/*
 * Implements the three analytics interfaces with empty bodies, so every identify and log call is
 * accepted and discarded. UserActivityTrackingManager assigns it in its STAGING and DEVELOPMENT
 * branches.
 */
package com.daldarix.playerapp.managers.analytics.environments;

import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.AmplitudeInterface;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.FirebaseAnalyticsInterface;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.ParseInterface;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds no state, so any instance can serve as any of the three interfaces, and every argument,
 * null included, is ignored.
 */
public class DummyEnvManager implements AmplitudeInterface, ParseInterface, FirebaseAnalyticsInterface{
    @Override
    public void setDaldarixUserId(String daldarixUserId) {

    }

    @Override
    public void logEventDataInAmplitude(String eventIdentifier) {

    }

    @Override
    public void logEventDataWithPropertiesInAmplitude(String eventIdentifier, JSONObject eventProperties) {

    }
    @Override
    public void setFirebaseUserDetails(String firebaseUserId) {

    }

    @Override
    public void logEventDataInFirebase(String eventIdentifier) {

    }
    @Override
    public void logEventDataWithPropertiesInFirebase(String eventIdentifier, HashMap<String, String> eventProperties) {

    }

}
