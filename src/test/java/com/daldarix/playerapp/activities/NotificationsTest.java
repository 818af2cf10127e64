/*
 * Drives the updates screen under Robolectric against the server that AppHost returns, always
 * reaching it the way a user does: Home first, then its bell, then the sync that the updates
 * screen asks for. The two controller fields are kept past openBell so a test can drive the
 * lifecycle later, pausing and resuming the list to report seen rows, or restarting Home to check
 * its unread badge. The static helpers read the rows that are laid out, replay a finger drag with
 * the main looper advanced between events, and find the clickable row that holds a title. The
 * tests check paging, refreshing, read marks on the server, the HTML detail page with its zoom
 * gallery, and the fetch of a body the list did not carry.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.UpdateEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.NotificationsApi;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Set in setUp for each test; used to issue tokens, build image URLs and ask which updates a
     * user has read.
     */
    private StubServer server;
    /**
     * Filled by openBell and left paused and stopped, so a test can later restart it and watch the
     * badge.
     */
    private ActivityController<HomeActivity> home;
    private ActivityController<NotificationsActivity> notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class; each test then signs in again in setUp.
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as u1001; a test that needs another user saves a new token
        // before it calls openBell.
        server = AppHost.signIn("u1001");
    }

    /** Home, then its bell: the updates screen that the bell starts, with the requested sync run. */
    private NotificationsActivity openBell() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waiting for the unread badge means Home has loaded its count before the bell is tapped.
        AppHost.waitFor(() -> home.get().findViewById(R.id.notificationsUnread).getVisibility() == View.VISIBLE);
        home.get().findViewById(R.id.ic_updates).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // here and built by hand below.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Moves Home through pause and stop as a real launch would, so a later restart and resume
        // is a valid lifecycle step.
        home.pause().stop();
        notifications = Robolectric.buildActivity(NotificationsActivity.class, intent).setup();
        NotificationsActivity activity = notifications.get();
        // Without running the sync the screen requested, the adapter stays empty and the wait
        // below never succeeds.
        AppHost.runRequestedSync();
        RecyclerView list = activity.findViewById(R.id.listViewUpdates);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Reads only child views that are attached now, so the result is the rows on screen, not the
     * whole adapter; after a scroll it gives the visible window.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvUpdateTitle)).getText().toString());
        }
        return titles;
    }

    /** A finger moving over the view from one height to another, as a user drags. */
    private static void drag(View view, float fromY, float toY) {
        // All events share one down time, so the view sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves, each a tenth of the way; from 10 to 600 the third move lands at 10 + 590 * 3
        // / 10 = 187.
        for (int step = 1; step <= 10; step++) {
            // Advancing the looper clock 50 ms before each move gives the gesture real elapsed
            // time, half a second in total.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, fromY + (toY - fromY) * step / 10, 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        // A second of looper time after the release lets posted scrolling and spinner work finish
        // before the caller asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * True only when exactly two pages are attached and each has a drawable; with no pages the
     * loop passes but the count check fails.
     */
    private static boolean imagesShown(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (((ImageView) pages.getChildAt(i).findViewById(R.id.ivZoomDisplay)).getDrawable() == null) return false;
        }
        return pages.getChildCount() == 2;
    }

    /**
     * The title must be shown and one of its ancestors must have the id rlReadStatus; otherwise
     * the lookup or the parent casts throw.
     */
    private static View row(RecyclerView list, String title) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (view.getId() != R.id.rlReadStatus) view = (View) view.getParent();
        return view;
    }

    @Test
    public void theBellShowsTheServersNewestUpdates() throws Exception {
        NotificationsActivity activity = openBell();
        RecyclerView list = activity.findViewById(R.id.listViewUpdates);
        // The first page from the server holds five updates.
        assertEquals(5, list.getAdapter().getItemCount());
        // The newest update comes first, so the top three rows are the three most recent titles.
        assertEquals(Arrays.asList("Weekend bonus: double points", "Coupon on its way", "New project: Receipts"),
                titles(list).subList(0, 3));
    }

    @Test
    public void theEndOfTheListFetchesOlderUpdatesAndARefreshTheNewestAgain() throws Exception {
        NotificationsActivity activity = openBell();
        RecyclerView list = activity.findViewById(R.id.listViewUpdates);
        // Dragging from near the bottom to near the top scrolls the list to its end, which asks
        // for the next, older page.
        drag(list, list.getHeight() - 10, 10);
        AppHost.runRequestedSync();
        // Seven items means two older updates were appended to the first five.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Scrolling to the last index lays out the bottom rows so titles can read them.
        list.scrollToPosition(6);
        shadowOf(getMainLooper()).idle();
        List<String> bottom = titles(list);
        assertEquals(Arrays.asList("Coupon redeemed", "How points work", "Welcome to Player App"),
                bottom.subList(bottom.size() - 3, bottom.size()));

        // The list must be back at the top, because the refresh layout takes a downward drag only
        // when its child cannot scroll up.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        SwipeRefreshLayout pull = activity.findViewById(R.id.swipeRefreshUpdates);
        drag(pull, 10, 600);
        assertTrue(pull.isRefreshing());
        // The spinner hands the pull to its listener in View.onAnimationEnd, which Robolectric's
        // view animations leave out: hand it on as the animation's end does.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        AppHost.runRequestedSync();
        // The refresh replaces the list with the newest page, so the count drops from seven back
        // to five.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void seenAndTappedUpdatesAreReadOnTheServerAndHomesBadgeFollows() throws Exception {
        // Replaces the token saved in setUp with one for u1004, so the list and the read marks
        // checked below belong to that user.
        SharedPreferenceManager.setValueInSharedPreference(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.KEY_USER_TOKEN), server.issueTokenFor("u1004"));
        NotificationsActivity activity = openBell();
        row(activity.findViewById(R.id.listViewUpdates), "Your first coupon").performClick();
        // Tapping a row marks that update (n-202) read on the server.
        AppHost.waitFor(() -> NotificationsApi.isRead(server, "u1004", "n-202"));
        assertEquals(DetailedUpdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The other update has not been reported yet at this point.
        assertFalse(NotificationsApi.isRead(server, "u1004", "n-201"));

        // Back from the update: the list reports the update it showed without a body as seen.
        notifications.pause().resume();
        AppHost.waitFor(() -> NotificationsApi.isRead(server, "u1004", "n-201"));
        // Home's badge is checked only after the updates screen is gone, when Home restarts and
        // reloads its count.
        notifications.pause().stop().destroy();
        home.restart().resume();
        // GONE means the server reports no unread updates left for u1004.
        AppHost.waitFor(() -> home.get().findViewById(R.id.notificationsUnread).getVisibility() == View.GONE);
    }

    @Test
    public void anUpdateShowsItsHtmlAndAnImageTapOpensTheZoomGallery() throws Exception {
        NotificationsActivity activity = openBell();
        row(activity.findViewById(R.id.listViewUpdates), "Weekend bonus: double points").performClick();
        DetailedUpdateActivity detail = Robolectric.buildActivity(DetailedUpdateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView page = detail.findViewById(R.id.wvDetailsUpdate);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h2>Double points this weekend</h2>"));
        // The page refers to images on the server by full URL, built from the server's base URL.
        String leaderboard = server.getBaseUrl() + "static/notifications/update-leaderboard.png";
        assertTrue(html.contains(leaderboard));

        Object zoom = shadowOf(page).getJavascriptInterface("ZoomInterface");
        // Calls the object the page's JavaScript would call, through reflection because its class
        // is not named here.
        zoom.getClass().getMethod("performClick", String.class).invoke(zoom, leaderboard);
        shadowOf(getMainLooper()).idle();
        Fragment gallery = detail.getSupportFragmentManager().findFragmentByTag("zoomfragment");
        ViewPager pages = gallery.getView().findViewById(R.id.vpZoomMultiTouch);
        assertEquals(2, pages.getAdapter().getCount());
        // Two pages, opened on index 1: the tapped image is the second image of the update.
        assertEquals(1, pages.getCurrentItem());
        // The server's images load into both pages; Picasso hands them over after a short delay.
        for (int i = 0; i < 100 && !imagesShown(pages); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(imagesShown(pages));
        gallery.getView().findViewById(R.id.btnCloseZoom).performClick();
        shadowOf(getMainLooper()).idle();
        // The close button removes the gallery fragment from the detail screen.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("zoomfragment"));
    }

    /**
     * The list hands over only updates that carry their body; an update that comes without one is
     * fetched by its id.
     */
    @Test
    public void anUpdateWithoutItsBodyFetchesItFromTheServer() throws Exception {
        // Built directly rather than taken from the list, so the detail screen receives an update
        // with no body.
        UpdateEntity.JoinedUpdateEntity update = new UpdateEntity.JoinedUpdateEntity("n-105", "New project: Receipts",
                "news", null, "Read totals from shop receipts.", null, true, 1765600000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedUpdateActivity.class)
                .putExtra("detailed_update", update);
        DetailedUpdateActivity detail = Robolectric.buildActivity(DetailedUpdateActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.wvDetailsUpdate);
        // The page is loaded only after the body comes back from the server, so the test waits for
        // it.
        AppHost.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h2>Receipts</h2>"));
    }
}
