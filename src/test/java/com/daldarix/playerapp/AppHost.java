package com.daldarix.playerapp;

import android.provider.Settings;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part that Robolectric leaves out: the device's id, the content providers that the
 * manifest declares (created when the app's process starts), and the app's server, here the
 * stand-in in stubs/server.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** Starts the server stand-in once and points the app's host setting at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
            System.setProperty("playerapp.host", server.getBaseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The device's own id, and the content providers that the manifest declares. */
    public static void boot() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.daldarix.playerapp.FacebookInitProvider");
    }
}
