/*
 * Builds ActionResultActivity from intents made by getActionResultIntent. The tests check the
 * header and description texts, the background and status-bar colours, the points balance, the
 * countdown to the next mission, the feedback and rating dialogs, and the share targets. setUp
 * pauses the choreographer, so frames advance only when run moves the main looper's clock; open
 * lets 100 ms pass after setup. User u1002 is signed in before each test. The feedback test
 * reaches the screen through a real mission submission by reusing the MissionTest helpers.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static com.daldarix.playerapp.AppHost.setPref;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen as the mission flow and the redemption start it, with getActionResultIntent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ActionResultTest {
    /**
     * This is the StubServer returned by signIn; the feedback test reads the reasons it recorded
     * for u1002.
     */
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        // Android grants the manifest's install-time permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // Frames wait for the test's clock: the screen's endless spin would otherwise run it on.
        ShadowChoreographer.setPaused(true);
        server = AppHost.signIn("u1002");
    }

    /**
     * Points are passed as a string, for example "2.5", or "" when the type takes its amount from
     * other extras.
     */
    private static Intent resultIntent(int type, int status, String points) {
        return ActionResultActivity.getActionResultIntent(RuntimeEnvironment.getApplication(), type, status, points);
    }

    private static ActionResultActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so the texts and colours are
        // set when open returns.
        ActionResultActivity activity = Robolectric.buildActivity(ActionResultActivity.class, intent).setup().get();
        // 100 ms of clock time runs the work that setup posted without reaching the later timed
        // steps.
        run(100);
        return activity;
    }

    /** Lets the given time pass on the main thread's clock. */
    private static void run(long millis) {
        // With the choreographer paused, only this call moves the main looper's clock forward, and
        // it runs each task that falls due within the span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(ActionResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(ActionResultActivity activity) {
        // The cast throws if the layout's background is not a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.rlResultLayout).getBackground()).getColor();
    }

    @Test
    public void aSuccessfulMissionAddsItsPointsToTheBalanceAndLeadsHome() throws Exception {
        // The balance starts at 10, and the success result with "2.5" must raise it to 12.5.
        setPref(R.string.KEY_COINS_COUNT, 10f);
        ActionResultActivity activity = open(resultIntent(ActionResultActivity.ACTION_TYPE_MISSION_SUBMISSION_RESULT,
                ActionResultActivity.SUBMISSION_STATUS_SUCCESS, "2.5"));
        assertEquals("YUHUUUU!", text(activity, R.id.tvActionHeader));
        assertEquals("Task completed successfully\n 2.5 points have been added to your account!", text(activity, R.id.tvActionDesc));
        // 10 + 2.5 = 12.5 is exact in float, so the delta is 0.
        assertEquals(12.5f, SharedPreferenceManager.getFloatValueFromSharedPref(activity, "KEY_COINS_COUNT"), 0);
        assertEquals(activity.getColor(R.color.success_result_green), background(activity));
        assertEquals(activity.getColor(R.color.status_bar_green), activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.btnActionHome).performClick();
        // The click starts no real activity; the shadow only records the intent.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachOtherStatusShowsItsTextsAndColours() throws Exception {
        setPref(R.string.KEY_COINS_COUNT, 10f);
        // Each row holds a status, the expected header, the expected description and the
        // background colour resource.
        Object[][] cases = {
                {ActionResultActivity.SUBMISSION_STATUS_PENDING, "Under Review", "Your submission is being reviewed.", R.color.pending_result_blue},
                {ActionResultActivity.SUBMISSION_STATUS_FAILED, "OOOPS!", "Your submission failed.", R.color.error_result_red},
                {ActionResultActivity.SUBMISSION_STATUS_REJECTED, "OOOPS!", "Your submission was rejected.", R.color.error_result_red},
                {ActionResultActivity.SUBMISSION_STATUS_SPAM, "DON\u2019T SPAM!", "Your submission was marked as spam.", R.color.error_result_red},
                {ActionResultActivity.TUTORIAL_SUCCESSFULLY_COMPLETED, "PRACTICE COMPLETED!", "Congrats you're now better at this task!", R.color.pending_result_blue},
        };
        for (Object[] c : cases) {
            // Each case carries "4" points, yet the balance below must stay at 10.
            ActionResultActivity activity = open(resultIntent(ActionResultActivity.ACTION_TYPE_MISSION_SUBMISSION_RESULT, (int) c[0], "4"));
            assertEquals(c[1], text(activity, R.id.tvActionHeader));
            assertEquals(c[2], text(activity, R.id.tvActionDesc));
            assertEquals(activity.getColor((int) c[3]), background(activity));
        }
        // After five results that are not successes, the balance is still the 10 set at the start.
        assertEquals(10f, SharedPreferenceManager.getFloatValueFromSharedPref(RuntimeEnvironment.getApplication(), "KEY_COINS_COUNT"), 0);
    }

    @Test
    public void theNextMissionFollowsACountdown() {
        // With a target micro task id, the screen hides the home button and shows a countdown ring
        // in its place.
        Intent intent = resultIntent(ActionResultActivity.ACTION_TYPE_MISSION_SUBMISSION_RESULT, ActionResultActivity.SUBMISSION_STATUS_PENDING, "")
                .putExtra(ActionResultActivity.KEY_TARGET_MICRO_TASK_ID, "mt-3002");
        ActionResultActivity activity = open(intent);
        CircularProgressIndicator ring = activity.findViewById(R.id.circular_progress);
        assertEquals(View.GONE, activity.findViewById(R.id.btnActionHome).getVisibility());
        assertTrue(ring.isShown());

        // At 3.5 s in total (100 ms in open plus 3400 ms), the ring reads 3 and no activity has
        // started yet.
        run(3400);
        assertEquals("Redirecting you in ", text(activity, R.id.tvRedirection));
        assertEquals(3, ring.getProgress(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // At 6.5 s in total, MissionActivity has started. Because getBooleanExtra defaults to
        // true, the assertFalse below needs the isFreshTask extra to be present and false.
        run(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mt-3002", next.getStringExtra("microTaskId"));
        assertFalse(next.getBooleanExtra("isFreshTask", true));
    }

    /**
     * The 1600dp-tall window is used for the mission screens this test plays through.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theMissionFeedbackIsPostedAndItsDialogCloses() throws Exception {
        // The mission's screens draw as they go; the result screen waits for the test's clock.
        ShadowChoreographer.setPaused(false);
        // This answers the mission's two questions and submits. nextStarted then supplies the
        // intent the mission started, which becomes the result screen.
        MissionActivity mission = MissionTest.play("Spot the speed limit");
        MissionTest.choose(mission, 1, "Yes");
        MissionTest.choose(mission, 2, "No");
        MissionTest.tap(mission.findViewById(R.id.btnSubmission));
        // Pausing again before the result screen opens puts the screen's frames back under run's
        // control.
        ShadowChoreographer.setPaused(true);
        ActionResultActivity activity = open(MissionTest.nextStarted(mission));
        run(1000);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Mission Feedback");
        assertTrue(dialog.getDialog().isShowing());

        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, "The photos were too small", View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text matches the reason is clicked.
        found.get(0).performClick();
        ((EditText) dialog.getDialog().findViewById(R.id.etFeedbackMobile)).setText("9876501234");
        dialog.getDialog().findViewById(R.id.btnFeedbackSubmit).performClick();

        // The dialog closes on the main thread's next frames once the server has answered.
        AppHost.waitFor(() -> {
            // Each poll moves the clock by 20 ms so that the dialog's frames can run; otherwise
            // the paused choreographer would keep the dialog open.
            run(20);
            return dialog.getDialog() == null;
        });
        // The server holds exactly the one chosen reason for u1002.
        assertEquals(Arrays.asList("The photos were too small"), server.feedbackOf("u1002"));
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRedemptionsResultAsksForARatingThatOpensTheStore() {
        // REDEMPTION_VALUE is an int, and 10 appears as "₹ 10" in the description. SHOW_APP_RATING
        // makes the rating dialog appear within the next second.
        Intent intent = resultIntent(ActionResultActivity.ACTION_TYPE_COUPON_REDEEM_RESULT, ActionResultActivity.COUPON_SUCCESSFULLY_REDEEMED, "")
                .putExtra(ActionResultActivity.REDEMPTION_VALUE, 10).putExtra(ActionResultActivity.SHOW_APP_RATING, true);
        ActionResultActivity activity = open(intent);
        assertEquals("Amount Transferred", text(activity, R.id.tvActionHeader));
        assertEquals("You earned \u20B9 10!", text(activity, R.id.tvActionDesc));
        run(1000);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("App Rating");
        assertTrue(dialog.getDialog().isShowing());

        // "Rate now" starts a VIEW intent for the store page of this package and removes the
        // dialog fragment.
        dialog.getDialog().findViewById(R.id.btnAppRateNow).performClick();
        run(100);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.daldarix.playerapp", store.getDataString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("App Rating"));
    }

    @Test
    public void aRedemptionIsSharedOnWhatsAppAndFacebook() {
        // A package with this name is registered with the shadow package manager before the screen
        // opens, so the package is installed when the screen builds.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        ActionResultActivity activity = open(resultIntent(ActionResultActivity.ACTION_TYPE_COUPON_REDEEM_RESULT,
                ActionResultActivity.COUPON_SUCCESSFULLY_REDEEMED, "").putExtra(ActionResultActivity.REDEMPTION_VALUE, 10));
        assertTrue(activity.findViewById(R.id.shareLayout).isShown());
        assertEquals("I am earning with the Player App!", text(activity, R.id.shareDescription));

        activity.findViewById(R.id.shareWhatsapp).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent is sent to that package, with the amount and the link in its text.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("I just earned \u20B9 10 on the Player App! Earn money by doing small tasks on the Player App. https://app.example/",
                send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.shareFacebook).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The share dialog's arguments sit in a "params" bundle nested under the METHOD_ARGS
        // extra.
        android.os.Bundle feed = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://app.example/", feed.getString("link"));
    }
}
