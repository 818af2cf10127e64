/*
 * Tests the profile screen and the screens around it, signed in as u1001, with saved earnings
 * smaller than the server's. The follow helper builds whichever screen an activity started from
 * the intent it sent, so a test can go from Home's avatar to the profile and on to the task log or
 * login. The tests cover the earnings the server sends or the saved values kept, the mobile-only
 * filter as Home applies it, the support and FAQ intents, the task log with its error state and
 * pull to refresh, and both answers in the log-out dialog. The tall screen size lets long lists
 * lay out more rows as attached views.
 */
package com.daldarix.playerapp.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.db.DaldarixDBHelper;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static com.daldarix.playerapp.AppHost.setPref;
import static com.daldarix.playerapp.AppHost.shownTexts;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProfileTest {
    /**
     * Set in setUp; issues fresh tokens and reports device records.
     */
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** What the last login saved for Asha (u1001), with earnings older than the server's. */
    @Before
    public void setUp() throws Exception {
        // Saved coins 1.5 and total 20 differ from the server's 42.5 and 130, so a test can tell
        // saved values from fetched ones.
        server = AppHost.signIn("u1001");
        setPref(R.string.KEY_FACEBOOK_TOKEN, "EAAGstubTokenAshaKumar0001xYz");
        setPref(R.string.KEY_USER_ID, "u1001");
        setPref(R.string.KEY_FIRST__NAME, "Asha");
        setPref(R.string.KEY_LAST_NAME, "Kumar");
        setPref(R.string.KEY_PHONE, "+919876543210");
        setPref(R.string.KEY_COINS_COUNT, 1.5f);
        setPref(R.string.KEY_TOTAL_COINS_COUNT, 20f);
    }

    private static String text(android.app.Activity activity, int id) {
        // The view with this id must be a TextView on the given activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen that the activity started, built from the intent it sent. */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test if the screen started is not the expected one, before the intent is
        // built.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static ProfileActivity openProfile() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void theAvatarOpensTheProfileWhichShowsTheSavedDetailsThenTheServersEarnings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.civProfileImage).performClick();
        ProfileActivity profile = follow(home, ProfileActivity.class);

        assertEquals("Asha Kumar", text(profile, R.id.profileUserName));
        assertEquals("+919876543210", text(profile, R.id.profileUserNumber));
        assertEquals("App version : 2.7.1", text(profile, R.id.playerAppVersion));
        // The balance changes from the saved 1.5 to the server's 42.5 only after the fetch
        // completes, so the test waits for it.
        AppHost.waitFor(() -> text(profile, R.id.tvBalancePoints).equals("\u20B9 42.5"));
        assertEquals("\u20B9 130", text(profile, R.id.tvTotalPointsEarned));
        // The fetched balance is also written back to the saved preferences.
        assertEquals(42.5f, SharedPreferenceManager.getFloatValueFromSharedPref(profile,
                profile.getString(R.string.KEY_COINS_COUNT)), 0);
    }

    @Test
    public void withTheRemoteFlagOffTheProfileKeepsTheSavedDetails() throws Exception {
        // The remote config console turns the flag off; Home fetches and activates it.
        System.setProperty("remoteconfig.fetch_profile_page_aggregated_data_enabled", "false");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(getMainLooper()).idle();
            home.findViewById(R.id.civProfileImage).performClick();
            ProfileActivity profile = follow(home, ProfileActivity.class);
            // Twenty passes of idling with 25 ms sleeps give any background work about half a
            // second; the saved values must still be shown.
            for (int i = 0; i < 20; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("\u20B9 1.5", text(profile, R.id.tvBalancePoints));
            // A whole amount is shown without decimals: the saved 20 appears as 20.
            assertEquals("\u20B9 20", text(profile, R.id.tvTotalPointsEarned));
        } finally {
            // Cleared in finally so the next test sees the flag's default even if an assert fails.
            System.clearProperty("remoteconfig.fetch_profile_page_aggregated_data_enabled");
        }
    }

    @Test
    public void onlyMobileTasksInTheProfileLeavesTheWebOnlyTasksOutOfHome() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.mobileTasksLayout).performClick();
        // Tapping the row saves the mobile-only preference, which Home reads when it builds.
        assertTrue(SharedPreferenceManager.getBooleanValueFromSharedPref(profile, profile.getString(R.string.show_only_mobile)));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.support.v7.widget.RecyclerView projects = home.findViewById(R.id.rvProjects);
        // The project list fills asynchronously, so the test waits before reading its texts.
        AppHost.waitFor(() -> projects.getAdapter().getItemCount() > 0);
        List<String> texts = shownTexts(projects, new ArrayList<>());
        assertTrue(texts.contains("Read the total"));
        // A task that is only for the web is left out of Home's list.
        assertFalse(texts.contains("Itemise long receipts"));
    }

    @Test
    public void supportChatsOnWhatsAppWhenItIsInstalledAndTheFaqOpensItsPage() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers a package with that name, so the profile sees the chat app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        ProfileActivity profile = openProfile();
        assertEquals("Chat With Support", text(profile, R.id.supportText));

        profile.findViewById(R.id.profileSupportBtn).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // The chat intent targets that package and names the support contact in its jid extra.
        assertEquals("910000000000@s.whatsapp.net", chat.getStringExtra("jid"));

        profile.findViewById(R.id.profileFAQBtn).performClick();
        Intent faq = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // The FAQ opens as a plain view intent on the help page.
        assertEquals("https://help.example/support/solutions/articles/frequently-asked-questions", faq.getDataString());
    }

    @Test
    public void withoutWhatsAppSupportWritesAnEmail() {
        // No chat package is registered in this test, so the profile falls back to email.
        ProfileActivity profile = openProfile();
        assertEquals("Email Support", text(profile, R.id.supportText));

        profile.findViewById(R.id.profileSupportBtn).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped in a chooser and sits in its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        Uri uri = email.getData();
        assertEquals("mailto", uri.getScheme());
        assertTrue(uri.toString().startsWith("mailto:support@helpdesk.example?subject="));
    }

    /** The row of the nested list (projectTaskList, or the project list itself) that holds this text. */
    private static View rowOf(TaskDetailsActivity log, String text, int listId) {
        ArrayList<View> found = new ArrayList<>();
        log.findViewById(R.id.taskDetailsRecycler).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (((View) view.getParent()).getId() != listId) view = (View) view.getParent();
        return view;
    }

    @Test
    public void theTaskLogShowsEachProjectsTasksLiveProjectsFirst() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.profileTaskLogBtn).performClick();
        TaskDetailsActivity log = follow(profile, TaskDetailsActivity.class);
        View list = log.findViewById(R.id.taskDetailsRecycler);
        // The task log fills asynchronously, so the test waits for the list to be shown.
        AppHost.waitFor(list::isShown);

        List<String> texts = shownTexts(list, new ArrayList<>());
        assertTrue(texts.indexOf("Street Signs") < texts.indexOf("Receipts"));
        // Live projects come before the inactive one, so Shop Fronts is listed last of the three.
        assertTrue(texts.indexOf("Receipts") < texts.indexOf("Shop Fronts"));
        assertTrue(texts.contains("Outline shop boards"));
        // Only the inactive project shows its inactive label.
        assertTrue(rowOf(log, "Shop Fronts", R.id.taskDetailsRecycler).findViewById(R.id.tvProjectInactive).isShown());
        assertFalse(rowOf(log, "Street Signs", R.id.taskDetailsRecycler).findViewById(R.id.tvProjectInactive).isShown());
        View row = rowOf(log, "Spot the speed limit", R.id.projectTaskList);
        assertEquals("12", ((TextView) row.findViewById(R.id.tvTaskTotalValue)).getText().toString());
        assertEquals("8", ((TextView) row.findViewById(R.id.tvTaskTotalEvaluatedValue)).getText().toString());
        // Pending is what remains of the total: 12 tasks, 8 evaluated, 4 pending.
        assertEquals("4", ((TextView) row.findViewById(R.id.tvTaskPendingShapesValue)).getText().toString());
    }

    @Test
    public void aRefusedTaskLogShowsItsErrorAndPullingDownLoadsItAgain() throws Exception {
        // A token the server refuses, so the first load fails into the empty state.
        setPref(R.string.KEY_USER_TOKEN, "not-a-session");
        TaskDetailsActivity log = Robolectric.buildActivity(TaskDetailsActivity.class).setup().get();
        View empty = log.findViewById(R.id.taskDetailsEmptyState);
        AppHost.waitFor(empty::isShown);
        assertFalse(log.findViewById(R.id.taskDetailsRecycler).isShown());

        // A valid token is saved before the pull, so the reload succeeds.
        setPref(R.string.KEY_USER_TOKEN, server.issueTokenFor("u1001"));
        View pull = log.findViewById(R.id.taskDetailsSwipeRefresh);
        // All events share one timestamp; the moves go down in 60 px steps from 80 to 800,
        // thirteen in all.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 800; y += 60) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        // The drag was long enough to leave the spinner refreshing.
        assertTrue(((SwipeRefreshLayout) pull).isRefreshing());
        // The spinner's settling animation runs as a real screen draws frames, which the host here
        // does not; its end is what starts the refresh.
        Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        settled.setAccessible(true);
        ((Animation.AnimationListener) settled.get(pull)).onAnimationEnd(null);
        // The reload shows the list again with the server's projects.
        AppHost.waitFor(log.findViewById(R.id.taskDetailsRecycler)::isShown);
        assertTrue(shownTexts(log.findViewById(R.id.taskDetailsRecycler), new ArrayList<>()).contains("Street Signs"));
        // The loaded list shows without the error's empty-state text across it.
        assertFalse(empty.isShown());
    }

    private static long rows(SQLiteDatabase db, String table) {
        // Counts every row in the table.
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void logOutReportsTheTokenLogsOutOfFacebookClearsTheTablesAndShowsTheWalkthrough() throws Exception {
        // Sets a current Facebook token so the log-out has one to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("EAAGstubTokenAshaKumar0001xYz", "0000000000", "fb-asha",
                Collections.singleton("public_profile"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        // One row goes into each table so that clearing them shows up as a count of zero.
        SQLiteDatabase db = new DaldarixDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues task = new ContentValues();
        task.put(MicroTaskEntity.COLUMN_ID, "mt-3001");
        task.put(MicroTaskEntity.COLUMN_NAME, "Spot the speed limit");
        db.insert(MicroTaskEntity.TABLE_NAME, null, task);
        ContentValues update = new ContentValues();
        update.put(UpdateEntity.JoinedUpdateEntity.COLUMN_ID, "n-1");
        update.put(UpdateEntity.JoinedUpdateEntity.COLUMN_TITLE, "New project");
        db.insert(UpdateEntity.JoinedUpdateEntity.TABLE_NAME, null, update);

        ProfileActivity profile = openProfile();
        // The button id is used as spelled in the layout.
        profile.findViewById(R.id.profileLougOutBtn).performClick();
        shadowOf(getMainLooper()).idle();
        // The confirmation is a dialog fragment found by its tag after the looper runs.
        DialogFragment popup = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("Web App Popup");
        popup.getDialog().findViewById(R.id.btnLogoutYes).performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(popup.isAdded());
        LoginActivity login = follow(profile, LoginActivity.class);
        // String.valueOf turns a missing record into the text null, so the wait keeps polling
        // instead of throwing until the server marks the device logged out.
        AppHost.waitFor(() -> String.valueOf(server.devicesOf("u1001").get("a1b2c3d4e5f60718")).startsWith("LOGGED_OUT "));
        assertNull(AccessToken.getCurrentAccessToken());
        // Log-out leaves the saved Facebook token as an empty string.
        assertEquals("", SharedPreferenceManager.getStringValueFromSharedPref(profile, profile.getString(R.string.KEY_FACEBOOK_TOKEN)));
        assertEquals(0, rows(db, MicroTaskEntity.TABLE_NAME));
        assertEquals(0, rows(db, UpdateEntity.JoinedUpdateEntity.TABLE_NAME));
        shadowOf(getMainLooper()).idle();
        // Login opens on the first walkthrough page and starts no other screen.
        assertEquals(0, ((android.support.v4.view.ViewPager) login.findViewById(R.id.vpWalkThrough)).getCurrentItem());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cancellingTheLogOutKeepsTheUserSignedIn() throws Exception {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.profileLougOutBtn).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment popup = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("Web App Popup");
        // The no button closes the dialog without logging out.
        popup.getDialog().findViewById(R.id.btnLogoutNo).performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(popup.isAdded());
        // No screen is started and the saved Facebook token is unchanged.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("EAAGstubTokenAshaKumar0001xYz", SharedPreferenceManager.getStringValueFromSharedPref(profile,
                profile.getString(R.string.KEY_FACEBOOK_TOKEN)));
    }
}
