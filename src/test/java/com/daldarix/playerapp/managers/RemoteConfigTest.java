/*
 * Robolectric tests of FirebaseRemoteConfigManager and RemlogManager. Before each test, user u1004
 * is signed in through the stub server and the user id is stored. A test "publishes" remlog_gate
 * by setting a system property and then fetching. After each test the property is cleared, so no
 * gate carries over. The remote log test builds HomeActivity after each publish and asserts on
 * what the server's remlog area received for u1004.
 */
package com.daldarix.playerapp.managers;

import android.app.Application;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.RemlogApi;
import stubserver.StubServer;

import static com.daldarix.playerapp.AppHost.setPref;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote config values, and the remote log that the remlog_gate value lets through. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private Application app;
    /**
     * The stub server that signIn returns; the remote log test reads the logs that reached it from
     * here.
     */
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.signIn("u1004");
        app = RuntimeEnvironment.getApplication();
        setPref(R.string.KEY_USER_ID, "u1004");
    }

    @After
    public void unpublish() {
        // Without this, a gate published in one test would still be fetched by a later one.
        System.clearProperty("remoteconfig.remlog_gate");
    }

    /** The remote config console publishes the gate; the app fetches and activates it. */
    private static void publishGate(String value) {
        // The property must be set before the fetch, since the fetch is what picks the value up.
        System.setProperty("remoteconfig.remlog_gate", value);
        FirebaseRemoteConfigManager.fetchFirebaseRemoteValues();
        // Idling the main looper runs the work the fetch posted there, so callers see the fetched
        // values when this returns.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void valuesAreTheDefaultsWhenNothingWasFetched() {
        // Nothing is published here, so the fetch leaves each key at its default.
        FirebaseRemoteConfigManager.fetchFirebaseRemoteValues();
        shadowOf(getMainLooper()).idle();
        assertEquals("We could not sign you in. Please try again.", FirebaseRemoteConfigManager.getValue("api_server_account_error"));
        // An unknown key yields an empty string rather than null.
        assertEquals("", FirebaseRemoteConfigManager.getValue("no_such_key"));
        assertTrue(FirebaseRemoteConfigManager.getBooleanValue("fetch_profile_page_aggregated_data_enabled"));
    }

    @Test
    public void theRemoteLogPostsOnlyWithTheGateOn() throws Exception {
        RemlogApi remlog = server.area(RemlogApi.class);
        // The session that an earlier run stored, still active on the server.
        setPref(R.string.KEY_REMLOG_ISACTIVE, "true");
        setPref(R.string.KEY_REMLOG_SESSION_ID, "rs-5501");
        setPref(R.string.KEY_REMLOG_TYPE, "d");
        // The gate is OFF when HomeActivity starts and this first log line is added.
        publishGate("OFF");
        Robolectric.buildActivity(HomeActivity.class).setup();
        RemlogManager offLog = new RemlogManager(app);
        offLog.initialize();
        // The last assertion shows this line never reaches the server.
        offLog.addLog("sent with the gate off");

        // Resetting the flag to false means the wait below passes only once the gate-on start of
        // HomeActivity sets it true again.
        setPref(R.string.KEY_REMLOG_ISACTIVE, "false");
        publishGate("ON");
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.waitFor(() -> "true".equals(SharedPreferenceManager.getStringValueFromSharedPref(app,
                app.getString(R.string.KEY_REMLOG_ISACTIVE))));
        RemlogManager onLog = new RemlogManager(app);
        onLog.initialize();
        onLog.addLog("sent with the gate on");
        // Posting happens off the test thread, so the test waits for the first entry before it
        // asserts.
        AppHost.waitFor(() -> !remlog.logsOf("u1004").isEmpty());
        // The stored type "d" and a space prefix the text. Only the gate-on line is present, so
        // the gate-off line was never posted.
        assertEquals(Collections.singletonList("d sent with the gate on"), remlog.logsOf("u1004"));
    }
}
