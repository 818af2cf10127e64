/*
 * Plays missions from start to end: tapping a task card on HomeActivity, then the rules,
 * instructions, question pages and submission in MissionActivity, against the stub server.
 * openTask builds Home, waits for its project list, clicks the card and builds MissionActivity
 * from the intent Home started; play then accepts the rules and taps Next onto page 1. The static
 * helpers are shared with MissionComponentsTest. Tests record the server's submissions, coins or
 * error reports before acting and compare them after. Tests that swap the user token or a mission
 * restore it afterwards.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing missions from Home's task list against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MissionTest {
    /** Not the user HomeTest reads the notice state of: opening Home marks the notice read. */
    private static final String USER = "u1002";
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        // Signing in again before every test gives each test the server with USER's session in
        // place.
        server = AppHost.signIn(USER);
    }

    /** Taps the task on Home and opens the mission screen that the tap starts, on its rules. */
    static MissionActivity openTask(String taskName) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The project list may fill in after setup, so the wait needs both the view and at least
        // one item.
        AppHost.waitFor(() -> home.findViewById(R.id.rvProjects) != null
                && ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.rvProjects)).getAdapter().getItemCount() > 0);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text containing taskName, ignoring case; the first match is
        // used.
        home.findViewById(R.id.rvProjects).findViewsWithText(found, taskName, View.FIND_VIEWS_WITH_TEXT);
        View card = found.get(0);
        while (card.getId() != R.id.rlTaskCard) card = (View) card.getParent();
        // The climb from the matched text ends at the task card, which is the view whose click
        // opens the mission.
        card.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Robolectric does not start activities itself, so the mission is built here from the
        // intent Home asked to start.
        MissionActivity mission = Robolectric.buildActivity(MissionActivity.class, intent).setup().get();
        WebView rules = mission.findViewById(R.id.wvRules);
        // The rules WebView getting its data is the sign that the mission screen is ready.
        AppHost.waitFor(() -> shadowOf(rules).getLastLoadDataWithBaseURL() != null);
        return mission;
    }

    /** A finger down and up on the view, as the mission screens read their buttons. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and the point (1, 1). The events go through
        // dispatchTouchEvent rather than performClick, so handlers that act on touch events see
        // them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the task, accepts its rules and moves from the instructions to its first page. */
    static MissionActivity play(String task) throws Exception {
        MissionActivity mission = openTask(task);
        acceptRules(mission);
        // Next moves from the instructions to position 1, the first question page.
        tap(mission.findViewById(R.id.llCpNext));
        return mission;
    }

    static void acceptRules(MissionActivity mission) throws Exception {
        tap(mission.findViewById(R.id.btnRulesAccept));
        // The mission pager becomes visible only after accepting succeeds, so the wait also covers
        // the server call.
        AppHost.waitFor(() -> mission.findViewById(R.id.vpMission).getVisibility() == View.VISIBLE);
    }

    static ViewPager pager(MissionActivity mission) {
        return mission.findViewById(R.id.vpMission);
    }

    static View page(MissionActivity mission, int position) {
        // Takes the view of the fragment the adapter gives for that position; the page is expected
        // to be built already.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager(mission).getAdapter()).getItem(position).getView();
    }

    static List<String> texts(View view, List<String> out) {
        // Collects text from every TextView in pre-order, buttons and edit fields included,
        // whatever their visibility. out is filled and returned so calls can be chained.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Ticks or picks the option with this text on the pager's page. */
    static void choose(MissionActivity mission, int position, String option) {
        ArrayList<View> found = new ArrayList<>();
        page(mission, position).findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Only a CompoundButton among the matches is clicked, so a label with the same text is
            // skipped.
            if (v instanceof CompoundButton) {
                v.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the page shows no such option.
        throw new AssertionError("no option " + option + " on page " + position);
    }

    /** The screen the mission starts next, once the main thread has run the server's answer. */
    static Intent nextStarted(MissionActivity mission) throws Exception {
        Intent result = null;
        // Same polling as the submit helper: up to 100 idles 25 ms apart before giving up with
        // null.
        for (int i = 0; i < 100 && result == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            result = shadowOf(mission).getNextStartedActivity();
            if (result == null) Thread.sleep(25);
        }
        return result;
    }

    @Test
    public void aMissionGoesFromTheTaskThroughRulesInstructionsAndPagesToTheResult() throws Exception {
        // The coins and submission count taken here are the baselines for the checks at the end.
        double coins = server.coinsOf(USER);
        int stored = server.submissionsOf(USER).size();
        MissionActivity mission = openTask("Spot the speed limit");
        WebView rules = mission.findViewById(R.id.wvRules);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("Answer every page."));
        assertEquals("5 pts", ((TextView) mission.findViewById(R.id.tvRuleMissionPoint)).getText().toString());

        acceptRules(mission);
        WebView instructions = mission.findViewById(R.id.wvInstructions);
        AppHost.waitFor(() -> shadowOf(instructions).getLastLoadDataWithBaseURL() != null
                && shadowOf(instructions).getLastLoadDataWithBaseURL().data.contains("white circle with a red ring"));

        tap(mission.findViewById(R.id.llCpNext));
        // Next from the instructions lands on page 1.
        assertEquals(1, pager(mission).getCurrentItem());
        List<String> shown = texts(page(mission, 1), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Is there a speed-limit sign?"));
        assertTrue(shown.toString(), shown.contains("Photo 1 of 2: a street corner."));
        choose(mission, 1, "Yes");
        // Picking an option moves on to the next page.
        assertEquals(2, pager(mission).getCurrentItem());
        assertTrue(texts(page(mission, 2), new ArrayList<>()).contains("Photo 2 of 2: a highway exit."));
        // Prev and Next move one page each way without changing the answers.
        tap(mission.findViewById(R.id.llCpPrev));
        assertEquals(1, pager(mission).getCurrentItem());
        tap(mission.findViewById(R.id.llCpNext));
        choose(mission, 2, "No");
        // After page 2 is answered, the pager is on 3, the overview, where the submit button is
        // tapped.
        assertEquals(3, pager(mission).getCurrentItem());
        tap(mission.findViewById(R.id.btnSubmission));
        AppHost.waitFor(() -> server.submissionsOf(USER).size() == stored + 1);
        Intent result = nextStarted(mission);
        assertEquals(ActionResultActivity.class.getName(), result.getComponent().getClassName());
        // Status 1 and 5.0 points reach the result screen; the points match the "5 pts" on the
        // rules.
        assertEquals(1, result.getIntExtra(ActionResultActivity.KEY_ACTION_STATUS, -1));
        assertEquals(5.0, result.getDoubleExtra(ActionResultActivity.KEY_MICRO_TASK_POINT, 0), 0);

        JsonObject submission = server.submissionsOf(USER).get(stored);
        JsonArray answers = submission.getAsJsonArray("question_submission");
        // Each stored answer carries its question's id and a body that holds the picked option.
        assertEquals("q-3001-1", answers.get(0).getAsJsonObject().get("question_id").getAsString());
        assertEquals(JsonParser.parseString("{\"choice\":\"Yes\"}"), answers.get(0).getAsJsonObject().getAsJsonObject("answer").get("body"));
        assertEquals(JsonParser.parseString("{\"choice\":\"No\"}"), answers.get(1).getAsJsonObject().getAsJsonObject("answer").get("body"));
        assertEquals(1, submission.get("status").getAsInt());
        // The server adds the mission's five points to the user's coins.
        assertEquals(coins + 5.0, server.coinsOf(USER), 0.001);
    }

    @Test
    public void aPracticeMissionChecksEachAnswerAndEndsOnTheTutorialResult() throws Exception {
        double coins = server.coinsOf(USER);
        int stored = server.submissionsOf(USER).size();
        MissionActivity mission = play("Sign tutorial");
        // A practice has no summary: the control panel's Summary passes no question.
        tap(mission.findViewById(R.id.llCpOverview));
        // The Summary tap left the pager on page 1.
        assertEquals(1, pager(mission).getCurrentItem());
        choose(mission, 1, "Circle");

        // In a practice, Next checks the answer: a wrong pick gives a toast, keeps the page and
        // starts nothing.
        tap(mission.findViewById(R.id.llCpNext));
        AppHost.waitFor(() -> "Not quite. Look at the question again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pager(mission).getCurrentItem());
        assertNull(shadowOf(mission).getNextStartedActivity());

        choose(mission, 1, "Triangle");
        tap(mission.findViewById(R.id.llCpNext));
        // The check is answered later, so the test waits for the pager to reach page 2 after a
        // right answer.
        AppHost.waitFor(() -> pager(mission).getCurrentItem() == 2);
        choose(mission, 2, "Triangle");
        // A pick that moves on, with Next tapped at once: one check.
        mission.advanceToNextQuestion();
        tap(mission.findViewById(R.id.llCpNext));
        // The practice finishes after its last page. The sleep and idle let any late request land
        // before the count is read.
        AppHost.waitFor(() -> mission.isFinishing());
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Three stored submissions, one per check: the wrong and the right answer on page 1, and
        // page 2.
        assertEquals(stored + 3, server.submissionsOf(USER).size());
        Intent result = shadowOf(mission).getNextStartedActivity();
        assertEquals(ActionResultActivity.class.getName(), result.getComponent().getClassName());
        // A practice ends with status 6. Only one activity is started, as the null after it shows.
        assertEquals(6, result.getIntExtra(ActionResultActivity.KEY_ACTION_STATUS, -1));
        assertNull(shadowOf(mission).getNextStartedActivity());
        // A practice credits no points, as its result screen adds none.
        assertEquals(coins, server.coinsOf(USER), 0.001);
    }

    /** Stores a token the server turns away, and gives back the one it replaced. */
    private static String expireToken() throws Exception {
        // Reads the current user token so the caller can put it back once the refusal has been
        // checked.
        String token = SharedPreferenceManager.getStringValueFromSharedPref(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.KEY_USER_TOKEN));
        AppHost.setPref(R.string.KEY_USER_TOKEN, "expired");
        return token;
    }

    @Test
    public void aStartTheServerTurnsAwayCanBeTriedAgain() throws Exception {
        MissionActivity mission = openTask("Spot the speed limit");
        // The token is swapped after the task has opened, so only the start request made by
        // accepting the rules is turned away.
        String token = expireToken();
        int toasts = ShadowToast.shownToastCount();
        tap(mission.findViewById(R.id.btnRulesAccept));
        // The refusal shows as a new toast; counting toasts avoids matching one left over from
        // earlier.
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The accept button is enabled again, so the start can be tried once more.
        assertTrue(mission.findViewById(R.id.btnRulesAccept).isEnabled());

        // With the real token back, a second accept succeeds and the mission pager appears.
        AppHost.setPref(R.string.KEY_USER_TOKEN, token);
        acceptRules(mission);
    }

    @Test
    public void aSubmissionTheServerTurnsAwayCanBeSentAgain() throws Exception {
        int stored = server.submissionsOf(USER).size();
        MissionActivity mission = play("Spot the speed limit");
        choose(mission, 1, "Yes");
        choose(mission, 2, "No");
        // Both pages are answered before the token is swapped, so only the submission is refused.
        String token = expireToken();
        tap(mission.findViewById(R.id.btnSubmission));
        AppHost.waitFor(() -> "Your session has expired. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the submit button is enabled again, and a second tap with the token
        // restored stores one submission and opens the result screen.
        assertTrue(mission.findViewById(R.id.btnSubmission).isEnabled());

        AppHost.setPref(R.string.KEY_USER_TOKEN, token);
        tap(mission.findViewById(R.id.btnSubmission));
        AppHost.waitFor(() -> server.submissionsOf(USER).size() == stored + 1);
        assertEquals(ActionResultActivity.class.getName(), nextStarted(mission).getComponent().getClassName());
    }

    @Test
    public void aPageLeftUnansweredBlocksTheSubmission() throws Exception {
        int stored = server.submissionsOf(USER).size();
        MissionActivity mission = play("Spot the speed limit");
        choose(mission, 1, "Yes");
        // With page 2 left empty, the Summary button still jumps to the overview at position 3.
        tap(mission.findViewById(R.id.llCpOverview));
        assertEquals(3, pager(mission).getCurrentItem());

        tap(mission.findViewById(R.id.btnSubmission));
        // The refusal is shown as a text in the window, and the button stays enabled.
        assertTrue(texts(mission.getWindow().getDecorView(), new ArrayList<>())
                .contains("Please answer all questions before submitting."));
        assertTrue(mission.findViewById(R.id.btnSubmission).isEnabled());
        // After a short wait nothing has been stored and no screen has been started.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(stored, server.submissionsOf(USER).size());
        assertNull(shadowOf(mission).getNextStartedActivity());
    }

    @Test
    public void aMissionThatCannotBeReadIsReportedAndGoesBackHome() throws Exception {
        // This mission's only question has no id.
        JsonObject broken = JsonParser.parseString("{\"rules\":\"<p>Type the total.</p>\","
                + "\"grammar_template\":[{\"label\":\"text\",\"data\":\"{title}\"}],"
                + "\"questions\":[{\"body\":{\"title\":\"A receipt\"}}]}").getAsJsonObject();
        // The seeded mission is kept and put back in finally, so a failing assertion does not
        // leave the broken one in place.
        JsonObject kept = server.putMission("mt-3101", broken);
        try {
            int reports = server.errorReportsOf(USER).size();
            MissionActivity mission = openTask("Read the total");
            tap(mission.findViewById(R.id.btnRulesAccept));
            // Accepting the rules makes the app send one error report. The test reads the new one
            // at index reports.
            AppHost.waitFor(() -> server.errorReportsOf(USER).size() == reports + 1);
            JsonObject report = server.errorReportsOf(USER).get(reports);
            assertEquals("mt-3101", report.get("micro_task_id").getAsString());
            assertEquals("E001", report.getAsJsonObject("error").get("code").getAsString());
            // The report names the micro task and an error code, and it carries a mission_id.
            assertTrue(report.has("mission_id"));
            // After reporting, the mission screen starts Home.
            Intent home = shadowOf(mission).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            server.putMission("mt-3101", kept);
        }
    }
}
