package com.daldarix.playerapp;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldarix.playerapp.db.DaldarixSyncService;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

import com.daldarix.playerapp.db.DaldarixProvider;
import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
        }
        // Each Robolectric sandbox (one per graphics mode) has its own server; the app of the one
        // that asks next reads the setting.
        System.setProperty("playerapp.host", server.getBaseUrl());
        return server;
    }

    /**
     * Does what Android's sync manager does with the sync requests that the app made: runs each
     * one, in order, by binding the sync service that the manifest declares and starting a sync
     * with the request's extras; waits for each to finish. Returns the last one's result.
     */
    public static SyncResult runRequestedSync() throws Exception {
        SyncResult last = null;
        SyncRequest request;
        while ((request = SyncManager.next()) != null) {
            SyncManager.setActive(true);
            // The adapter reports a sync finished before its thread leaves, and turns away a sync
            // that comes meanwhile as already in progress; Android's sync manager then runs it again.
            for (int i = 0; (last = runSync(request.account, request.authority, request.extras))
                    .syncAlreadyInProgress && i < 200; i++) {
                Thread.sleep(25);
            }
            SyncManager.setActive(false);
        }
        return last;
    }

    private static SyncResult runSync(Account account, String authority, Bundle extras) throws Exception {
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
        }, authority, account, extras);
        ShadowBinder.reset();
        assertTrue("sync did not finish", finished.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    private static final class SyncRequest {
        final Account account;
        final String authority;
        final Bundle extras;

        SyncRequest(Account account, String authority, Bundle extras) {
            this.account = account;
            this.authority = authority;
            this.extras = extras;
        }

        boolean sameAs(Account account, String authority, Bundle extras) {
            if (!this.account.equals(account) || !this.authority.equals(authority)
                    || !this.extras.keySet().equals(extras.keySet())) return false;
            for (String key : extras.keySet()) {
                if (!Objects.equals(this.extras.get(key), extras.get(key))) return false;
            }
            return true;
        }
    }

    /**
     * Answers the app's sync calls as Android's sync manager would (Robolectric has no content
     * service for them): a request waits, pending, until the host runs it; a request equal to one
     * still waiting joins it; a sync is active while it runs; status listeners hear each change.
     * Registered for all tests in robolectric.properties.
     */
    @Implements(ContentResolver.class)
    public static class SyncManager extends ShadowContentResolver {
        private static final List<SyncRequest> requests = new ArrayList<>();
        private static final Map<Object, SyncStatusObserver> listeners = new LinkedHashMap<>();
        private static boolean active;

        @Implementation
        protected static void requestSync(Account account, String authority, Bundle extras) {
            ShadowContentResolver.requestSync(account, authority, extras);
            synchronized (requests) {
                for (SyncRequest request : requests) {
                    if (request.sameAs(account, authority, extras)) return;
                }
                requests.add(new SyncRequest(account, authority, new Bundle(extras)));
            }
            changed(ContentResolver.SYNC_OBSERVER_TYPE_PENDING);
        }

        @Implementation
        protected static boolean isSyncPending(Account account, String authority) {
            synchronized (requests) {
                for (SyncRequest request : requests) {
                    if (request.account.equals(account) && request.authority.equals(authority)) return true;
                }
                return false;
            }
        }

        @Implementation
        protected static boolean isSyncActive(Account account, String authority) {
            return active;
        }

        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            Object handle = new Object();
            listeners.put(handle, callback);
            return handle;
        }

        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
            listeners.remove(handle);
        }

        static SyncRequest next() {
            synchronized (requests) {
                return requests.isEmpty() ? null : requests.remove(0);
            }
        }

        static void setActive(boolean running) {
            active = running;
            changed(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE);
        }

        private static void changed(int which) {
            for (SyncStatusObserver listener : new ArrayList<>(listeners.values())) listener.onStatusChanged(which);
        }

        @Resetter
        public static void reset() {
            ShadowContentResolver.reset();
            synchronized (requests) {
                requests.clear();
            }
            listeners.clear();
            active = false;
        }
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

    /** A fresh process (see boot) whose user is signed in: the server's session token stored as login stores it. */
    public static StubServer signIn(String userId) throws Exception {
        StubServer server = server();
        boot();
        setPref(R.string.KEY_USER_TOKEN, server.issueTokenFor(userId));
        return server;
    }

    /** Stores a value under the app's preference key, as the app does. */
    public static void setPref(int key, Object value) throws Exception {
        SharedPreferenceManager.setValueInSharedPreference(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(key), value);
    }

    /** The texts shown on screen below the view, in tree order. */
    public static List<String> shownTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The device's own id, the content providers that the manifest declares, a fresh sync adapter. */
    public static void boot() {
        // A new process holds no sync adapter yet (the last one was made with the last test's
        // application).
        ReflectionHelpers.setStaticField(DaldarixSyncService.class, "sSyncAdapter", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.daldarix.playerapp.FacebookInitProvider");
        Robolectric.setupContentProvider(DaldarixProvider.class, DaldarixProvider.CONTENT_AUTHORITY);
    }
}
