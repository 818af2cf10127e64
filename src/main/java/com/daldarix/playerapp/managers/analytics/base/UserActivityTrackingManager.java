/*
 * Holds a single process-wide set of analytics back ends in three interface-typed fields. The
 * constructor fills each field with either a ProductionEnvManager, which forwards to real clients,
 * or a DummyEnvManager, which does nothing. Callers get the instance from getInstance and call
 * whichever interface they need on it.
 */
package com.daldarix.playerapp.managers.analytics.base;

import com.daldarix.playerapp.managers.analytics.environments.DummyEnvManager;
import com.daldarix.playerapp.managers.analytics.environments.ProductionEnvManager;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.AmplitudeInterface;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.FirebaseAnalyticsInterface;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.ParseInterface;

public class UserActivityTrackingManager {
    /**
     * Created eagerly when the class loads, so the constructor runs once and getInstance never
     * returns null.
     */
    private static UserActivityTrackingManager userActivityTrackingManager = new UserActivityTrackingManager();
    public AmplitudeInterface amplitudeInterface;
    public ParseInterface parseInterface;
    public FirebaseAnalyticsInterface firebaseAnalyticsInterface;

    private UserActivityTrackingManager(){


        // build flavor
        switch ("PRODUCTION"){
            // The switch tests the literal PRODUCTION, so this branch is the one taken. Each of
            // the three fields gets its own ProductionEnvManager, and therefore its own pair of
            // clients.
            case "PRODUCTION":
                amplitudeInterface =  new ProductionEnvManager();
                parseInterface =  new ProductionEnvManager();
                firebaseAnalyticsInterface = new ProductionEnvManager();
                break;
            case "STAGING":
                amplitudeInterface = new DummyEnvManager();
                parseInterface = new DummyEnvManager();
                firebaseAnalyticsInterface = new DummyEnvManager();
                break;
            case "DEVELOPMENT":
                amplitudeInterface = new DummyEnvManager();
                parseInterface = new DummyEnvManager();
                firebaseAnalyticsInterface = new DummyEnvManager();
                break;
        }
    }

    /**
     * Returns the same instance on every call; there is no lazy creation and no locking.
     */
    public static UserActivityTrackingManager getInstance(){
        return userActivityTrackingManager;
    }
}
