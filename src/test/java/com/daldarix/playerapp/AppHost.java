package com.daldarix.playerapp;

import android.accounts.Account;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import com.daldarix.playerapp.auth.PMTAuthenticatorService;
import com.daldarix.playerapp.db.DaldarixSyncService;
import com.daldarix.playerapp.db.SyncUtils;

import com.daldarix.playerapp.db.DaldarixProvider;
import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    /**
     * Does what Android's sync manager does with the app's last sync request: binds the sync
     * service that the manifest declares and starts a sync with the requested extras, then waits
     * for it to finish.
     */
    public static SyncResult runRequestedSync() throws Exception {
        Account account = PMTAuthenticatorService.GetAccount(SyncUtils.ACCOUNT_TYPE);
        Bundle extras = ShadowContentResolver.getStatus(account, DaldarixProvider.CONTENT_AUTHORITY).syncExtras;
        DaldarixSyncService service = Robolectric.buildService(DaldarixSyncService.class).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        CountDownLatch finished = new CountDownLatch(1);
        SyncResult[] result = new SyncResult[1];
        // The sync adapter takes calls from the system only.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
                finished.countDown();
            }
        }, DaldarixProvider.CONTENT_AUTHORITY, account, extras);
        ShadowBinder.reset();
        assertTrue("sync did not finish", finished.await(20, TimeUnit.SECONDS));
        return result[0];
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
        Robolectric.setupContentProvider(DaldarixProvider.class, DaldarixProvider.CONTENT_AUTHORITY);
    }
}
