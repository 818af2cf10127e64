/*
 * Adapts the analytics interfaces onto two concrete clients. Each Amplitude method is handed
 * unchanged to an AmplitudeClient, and each Firebase method to a FirebaseAnalyticsClient. The
 * constructor makes both clients, so every instance owns its own pair. No call is filtered,
 * changed or wrapped in error handling here, so any exception a client throws reaches the caller.
 */
package com.daldarix.playerapp.managers.analytics.environments;

import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.AmplitudeInterface;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.FirebaseAnalyticsInterface;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.ParseInterface;
import com.daldarix.playerapp.managers.analytics.third_party_clients.AmplitudeClient;
import com.daldarix.playerapp.managers.analytics.third_party_clients.FirebaseAnalyticsClient;

import java.util.HashMap;

import org.json.JSONObject;

public class ProductionEnvManager implements AmplitudeInterface, ParseInterface, FirebaseAnalyticsInterface {

    /**
     * Set only in the constructor and never replaced, which is why the forwarding methods use
     * these fields without null checks.
     */
    private AmplitudeClient amplitudeClient;
    private FirebaseAnalyticsClient firebaseAnalyticsClient;

    public ProductionEnvManager(){
        amplitudeClient = new AmplitudeClient();
        firebaseAnalyticsClient = new FirebaseAnalyticsClient();
    }

    @Override
    public void setDaldarixUserId(String daldarixUserId) {
        amplitudeClient.setDaldarixUserId(daldarixUserId);
    }

    @Override
    public void logEventDataInAmplitude(String eventIdentifier) {
        amplitudeClient.logEventDataInAmplitude(eventIdentifier);
    }

    @Override
    public void logEventDataWithPropertiesInAmplitude(String eventIdentifier, JSONObject eventProperties) {
        amplitudeClient.logEventDataWithPropertiesInAmplitude(eventIdentifier, eventProperties);

    }

    /**
     * The parameter is called userId here and is passed to the Firebase client as the user id.
     */
    @Override
    public void setFirebaseUserDetails(String userId) {
        firebaseAnalyticsClient.setFirebaseUserDetails(userId);
    }

    @Override
    public void logEventDataInFirebase(String eventIdentifier) {
        firebaseAnalyticsClient.logEventDataInFirebase(eventIdentifier);
    }
    /**
     * The map is passed by reference, so the client receives the same keys and values that the
     * event classes put in it.
     */
    @Override
    public void logEventDataWithPropertiesInFirebase(String eventIdentifier, HashMap<String, String> itemParams) {
        firebaseAnalyticsClient.logEventDataWithPropertiesInFirebase(eventIdentifier, itemParams);
    }
}
