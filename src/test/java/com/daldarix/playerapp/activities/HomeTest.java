/*
 * Opens HomeActivity against the stub server as user u1001, who is signed in before each test. It
 * checks the project task list, the mobile-only filter, task clicks, the empty and error states,
 * the toolbar's three destinations, the redirection extra and the first-start showcase. Tests that
 * need another user or a refused session overwrite KEY_USER_TOKEN through setPref before opening
 * Home. Several tests open Home a second time to show that state written during the first opening,
 * such as the read notice or the seen showcase, changes the second.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.daldarix.playerapp.AppHost.setPref;
import static com.daldarix.playerapp.AppHost.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest {
    /**
     * This is the StubServer returned by signIn, used to issue tokens and to read the read state
     * of notices.
     */
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.signIn("u1001");
    }

    /** Opens Home as LoginActivity does, with the redirection extra, and waits for the task list. */
    private static HomeActivity openHome(String redirection, boolean waitForTasks) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_redirection_values), redirection);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView projects = activity.findViewById(R.id.rvProjects);
        // The empty and error tests pass false, because their list never fills and the wait would
        // not end.
        if (waitForTasks) AppHost.waitFor(() -> projects.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Climbs from the first view whose text matches up through its parents to the enclosing card
     * with id rlTaskCard. It throws IndexOutOfBoundsException when no text matches.
     */
    private static View taskCard(HomeActivity activity, String taskName) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.rvProjects).findViewsWithText(found, taskName, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (view.getId() != R.id.rlTaskCard) view = (View) view.getParent();
        return view;
    }

    @Test
    public void homeListsTheServersTasksByProjectAndMarksTheNoticeRead() throws Exception {
        HomeActivity activity = openHome(null, true);
        List<String> texts = shownTexts(activity.findViewById(R.id.rvProjects), new ArrayList<>());
        assertTrue(texts.containsAll(java.util.Arrays.asList("Street Signs", "Spot the speed limit", "Sign tutorial",
                "Receipts", "Read the total", "Web Only Tasks")));
        // The read tag shows on the first opening; after that the server records notice 7 as read,
        // and a second opening no longer shows the tag.
        assertTrue(activity.findViewById(R.id.noticeIsReadTag).isShown());
        AppHost.waitFor(() -> server.isNoticeRead("u1001", 7));
        AppHost.waitFor(() -> activity.findViewById(R.id.notificationsUnread).getVisibility() == View.VISIBLE);

        HomeActivity again = openHome(null, true);
        assertFalse(again.findViewById(R.id.noticeIsReadTag).isShown());
    }

    @Test
    public void mobileOnlyLeavesOutTheWebOnlyTasks() throws Exception {
        // With show_only_mobile set, the web-only tasks, including "Itemise long receipts", drop
        // out of the list.
        setPref(R.string.show_only_mobile, true);
        HomeActivity activity = openHome(null, true);
        List<String> texts = shownTexts(activity.findViewById(R.id.rvProjects), new ArrayList<>());
        assertTrue(texts.contains("Read the total"));
        assertFalse(texts.contains("Web Only Tasks"));
        assertFalse(texts.contains("Itemise long receipts"));
    }

    @Test
    public void aTaskOpensItsMissionAndAWebOnlyTaskThePopup() throws Exception {
        HomeActivity activity = openHome(null, true);
        // The tutorial card starts MissionActivity with its id, its 2.5 points and IS_TUTORIAL
        // set.
        taskCard(activity, "Sign tutorial").performClick();
        Intent mission = shadowOf(activity).getNextStartedActivity();
        assertEquals(MissionActivity.class.getName(), mission.getComponent().getClassName());
        assertEquals("mt-3002", mission.getStringExtra("microTaskId"));
        assertEquals(2.5, mission.getDoubleExtra("microTaskPoint", 0), 0);
        assertTrue(mission.getBooleanExtra("IS_TUTORIAL", false));

        taskCard(activity, "Itemise long receipts").performClick();
        // Idling lets the dialog fragment's transaction commit before the fragment is looked up by
        // its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Web App Popup");
        assertTrue(popup.getDialog().isShowing());
        // A web-only task shows only the popup and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aUserWithoutTasksSeesTheEmptyMessage() throws Exception {
        // A token issued for u1004, a user without tasks, leads to the empty message instead of
        // the list.
        setPref(R.string.KEY_USER_TOKEN, server.issueTokenFor("u1004"));
        HomeActivity activity = openHome(null, false);
        TextView empty = activity.findViewById(R.id.tvTaskListEmpty);
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No tasks are available right now. Please check back later.", empty.getText().toString());
        assertFalse(activity.findViewById(R.id.rvProjects).isShown());
    }

    @Test
    public void aRefusedTaskListShowsTheErrorInsteadOfTasks() throws Exception {
        // A token the server does not know leads to the session-expired text, and the unread badge
        // stays gone.
        setPref(R.string.KEY_USER_TOKEN, "not-a-session");
        HomeActivity activity = openHome(null, false);
        TextView empty = activity.findViewById(R.id.tvTaskListEmpty);
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Your session has expired. Please log in again.", empty.getText().toString());
        assertFalse(activity.findViewById(R.id.rvProjects).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.notificationsUnread).getVisibility());
    }

    @Test
    public void theToolbarOpensRedeemNotificationsAndProfile() throws Exception {
        // A balance of 42.5 appears in the toolbar as "₹ 42.5".
        setPref(R.string.KEY_COINS_COUNT, 42.5f);
        HomeActivity activity = openHome(null, false);
        TextView points = activity.findViewById(R.id.tvToolbarPoints);
        assertEquals("\u20B9 42.5", points.getText().toString());
        points.performClick();
        assertEquals(RedeemActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ic_updates).performClick();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.civProfileImage).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRedirectionOpensTheTaskOrTheProfile() throws Exception {
        // The redirection "task:mt-3001" starts MissionActivity straight away, without waiting for
        // the list; the redirection "profile" starts ProfileActivity.
        HomeActivity toTask = openHome("task:mt-3001", false);
        Intent mission = shadowOf(toTask).getNextStartedActivity();
        assertEquals(MissionActivity.class.getName(), mission.getComponent().getClassName());
        assertEquals("mt-3001", mission.getStringExtra("microTaskId"));

        HomeActivity toProfile = openHome("profile", false);
        assertEquals(ProfileActivity.class.getName(), shadowOf(toProfile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstStartWalksThroughTheShowcaseOnce() throws Exception {
        HomeActivity activity = openHome(null, false);
        // One second lets the first showcase step appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<String> texts = shownTexts(decor, new ArrayList<>());
        assertTrue(texts.contains("Convert your points to money! Redeem with your PayTm number"));

        // The overlay is taken to be the decor view's last child, which lies on top of the
        // content. A down-and-up touch at (5, 5) moves on from the first step.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Three seconds lets the transition to the next step finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        texts = shownTexts(decor, new ArrayList<>());
        assertFalse(texts.contains("Convert your points to money! Redeem with your PayTm number"));
        assertTrue(texts.contains("TaskApp will keep you up-to date about upcoming projects and other important announcements"));

        // A second opening shows no showcase, because the first run has already been seen.
        HomeActivity again = openHome(null, false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(shownTexts(again.getWindow().getDecorView(), new ArrayList<>())
                .contains("Convert your points to money! Redeem with your PayTm number"));
    }
}
