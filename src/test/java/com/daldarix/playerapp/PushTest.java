/*
 * Drives the push entry points the app declares. A c2dm RECEIVE broadcast must start DaldarixFMS,
 * which the test then runs itself so that it posts a notification whose content intent carries a
 * back stack. A token refresh through DaldarixFirebaseIIDS lands in shared preferences, and Home
 * later sends it to the server. The GCM listener and registration services are checked only
 * through ShadowLog output under the "Hotline" and "FirebaseAnalytics" tags. Before each test,
 * user u1004 is signed in through AppHost, which returns the StubServer that the token test
 * queries.
 */
package com.daldarix.playerapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daldarix.playerapp.activities.HomeActivity;
import com.daldarix.playerapp.activities.NotificationsActivity;
import com.daldarix.playerapp.activities.ProfileActivity;
import com.daldarix.playerapp.activities.RedeemActivity;
import com.daldarix.playerapp.fcm.DaldarixFMS;
import com.daldarix.playerapp.fcm.DaldarixFirebaseIIDS;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FCM messages and token, and Hotline's pushes over GCM, from the services the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    /**
     * This is the StubServer returned by signIn; the token test reads from it the devices recorded
     * for u1004.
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
    }

    /**
     * Returns the message texts logged under the tag, in the order they were logged. Callers
     * compare sizes or read the last entry so that earlier lines do not affect their checks.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void aDataMessageNotifiesAndItsTapOpensTheLandingPageOverHome() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row pairs an "lp" extra with the activity expected on top of Home; for example,
        // "hp_r" expects RedeemActivity.
        String[][] cases = {{"hp_r", RedeemActivity.class.getName()}, {"pp", ProfileActivity.class.getName()},
                {"hp_t", NotificationsActivity.class.getName()}};
        for (String[] c : cases) {
            // Play services broadcasts a high-priority message; firebase-iid's receiver then starts (not binds) the MESSAGING_EVENT service
            shadowOf(app).clearStartedServices();
            // The message id is built from the case, as in "0:hp_r", so each broadcast in the loop
            // carries a distinct id.
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                    .putExtra("from", "1234567").putExtra("google.message_id", "0:" + c[0]).putExtra("title", "Points credited")
                    .putExtra("body", "You have 12 new points").putExtra("lp", c[0]));
            // The receiver starts the service outside this call, so the test waits for it through
            // AppHost.waitFor instead of reading the queue at once.
            AppHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(DaldarixFMS.class.getName(), started.getComponent().getClassName());
            // Clearing the notifications left by the previous case ensures that getNotification(0)
            // reads this message's notification.
            manager.cancelAll();
            // Robolectric only records the service start; building the service from the captured
            // intent and calling startCommand is what delivers the message to DaldarixFMS.
            Robolectric.buildService(DaldarixFMS.class, started).create().startCommand(0, 1);
            AppHost.waitFor(() -> shadowOf(manager).getNotification(0) != null);
            Notification notification = shadowOf(manager).getNotification(0);
            assertEquals("Points credited", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("You have 12 new points", notification.extras.getString(Notification.EXTRA_TEXT));
            // The saved intents are the PendingIntent's back stack. Two entries mean that a tap
            // opens the landing page above Home, so pressing back returns to Home.
            Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
            // The case's "lp" value is the assertion message, so a failure names the case that
            // failed.
            assertEquals(c[0], 2, stack.length);
            assertEquals(HomeActivity.class.getName(), stack[0].getComponent().getClassName());
            assertEquals(c[1], stack[1].getComponent().getClassName());
        }
    }

    @Test
    public void aDataMessageWithoutALandingPageOpensTheNotifications() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "1234567").putExtra("google.message_id", "0:no-lp").putExtra("title", "New tasks")
                .putExtra("body", "Fresh tasks are waiting"));
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        manager.cancelAll();
        // Without an "lp" extra, the same capture-and-run sequence produces the notification.
        Robolectric.buildService(DaldarixFMS.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AppHost.waitFor(() -> shadowOf(manager).getNotification(0) != null);
        Intent[] stack = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntents();
        // Only the top of the stack is checked, so this assertion holds whether or not Home sits
        // beneath it.
        assertEquals(NotificationsActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    @Test
    public void aRefreshedTokenIsStoredAndHomePostsIt() throws Exception {
        // Starting the instance-id service directly with the INSTANCE_ID_EVENT action runs the
        // token-refresh path without any broadcast.
        Robolectric.buildService(DaldarixFirebaseIIDS.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        String stored = SharedPreferenceManager.getStringValueFromSharedPref(app, app.getString(R.string.fcm_token));
        // If nothing was stored, this line fails with a NullPointerException rather than an
        // assertion error.
        assertTrue(stored.length() > 0);

        Robolectric.buildActivity(HomeActivity.class).setup();
        // The server is expected to record this device for u1004 as "LOGGED_IN " followed by the
        // stored token.
        AppHost.waitFor(() -> server.devicesOf("u1004").containsValue("LOGGED_IN " + stored));
    }

    @Test
    public void aGcmMessageIsRecordedInAnalyticsAndOnlyHotlinesOwnReachHotline() {
        Intent chat = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567")
                .putExtra("google.message_id", "0:1702").putExtra("kon_m", "Your coupon is on its way")
                .putExtra("kon_message_userid", "agent-7").putExtra("source", "konotor");
        Robolectric.buildService(MyGcmListenerService.class, chat).create().startCommand(0, 1);
        assertTrue(logs("Hotline").contains("chat message from agent-7: Your coupon is on its way"));
        // Reading the last FirebaseAnalytics entry ties the check to the event just logged. The
        // dotted extra keys appear with underscores, for example google.message_id appears as
        // google_message_id.
        String event = logs("FirebaseAnalytics").get(logs("FirebaseAnalytics").size() - 1);
        assertTrue(event, event.startsWith("event push_notification: ") && event.contains("kon_m=Your coupon is on its way")
                && event.contains("kon_userid=agent-7") && event.contains("google_message_id=0:1702"));

        // Counting the Hotline lines before the second message shows that a message without the
        // chat extras adds none, while analytics still records it.
        int hotlineLines = logs("Hotline").size();
        Intent other = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567")
                .putExtra("google.message_id", "0:1703");
        Robolectric.buildService(MyGcmListenerService.class, other).create().startCommand(0, 2);
        assertEquals(hotlineLines, logs("Hotline").size());
        assertTrue(logs("FirebaseAnalytics").get(logs("FirebaseAnalytics").size() - 1).contains("google_message_id=0:1703"));
    }

    @Test
    public void homeStartsTheGcmRegistrationThatHandsHotlineItsToken() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent started;
        // Drains the started-service queue until it reaches the registration service or the queue
        // runs out. Home may start other services first, and intents without a component are
        // skipped.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && (started.getComponent() == null
                || !started.getComponent().getClassName().equals(MyGcmRegistrationService.class.getName())));
        assertFalse("registration not started", started == null);
        Robolectric.buildService(MyGcmRegistrationService.class, started).create().startCommand(0, 1);
        // The waited-for log line must carry a token, so a line ending in "null" does not satisfy
        // the wait.
        AppHost.waitFor(() -> logs("Hotline").stream().anyMatch(m -> m.startsWith("GCM registration token: ") && !m.endsWith("null")));
    }
}
