package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.ZoomGalleryFragment;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.daldarix.playerapp.AppHost.shownTexts;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TaskFeedbackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** The server's unread assessments of a micro task, the reply the app's GET reads. */
    private static JsonObject unread(String token, String microTaskId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.server().getBaseUrl()
                + "api/assessments/" + microTaskId + "?read_status=unread").openConnection();
        connection.setRequestProperty("authorization", "Bearer " + token);
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("response");
        }
    }

    /** Scrolls the list as a finger would, a little at a time, until its end is on screen. */
    private static void scrollToEnd(RecyclerView list) {
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 150);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Nothing in the app starts this screen: it is opened by the intent its code reads, with the
     * first page of the server's reply and the micro task's id.
     */
    private static ActivityController<TaskFeedbackActivity> open(String token) throws Exception {
        return open(token, unread(token, "mt-3001"));
    }

    private static ActivityController<TaskFeedbackActivity> open(String token, JsonObject reply) throws Exception {
        AppHost.boot();
        SharedPreferenceManager.setValueInSharedPreference(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.KEY_USER_TOKEN), token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskFeedbackActivity.class)
                .putExtra(TaskFeedbackActivity.ASSESSMENTS_RESPONSE, reply.toString())
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.event_prop_micro_task_id), "mt-3001");
        ActivityController<TaskFeedbackActivity> controller = Robolectric.buildActivity(TaskFeedbackActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static int unreadCount(String token) {
        try {
            return unread(token, "mt-3001").getAsJsonArray("assessments").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theAssessmentsShowPageByPageImagesZoomAndContinueMarksThemRead() throws Exception {
        String token = AppHost.server().issueTokenFor("u1001");
        ActivityController<TaskFeedbackActivity> controller = open(token);
        TaskFeedbackActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rvTaskFeedback);

        List<String> texts = shownTexts(list, new ArrayList<>());
        // The newest first: its question, the user's answer and the correct one.
        assertEquals(Arrays.asList("Photo 512: which speed limit is on the sign?", "50 km/h", "50 km/h"),
                texts.subList(0, 3));

        // An image opens the zoom gallery over the list; Back closes it.
        ViewGroup firstRow = (ViewGroup) list.getLayoutManager().findViewByPosition(0);
        ((FrameLayout) firstRow.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ZoomGalleryFragment") instanceof ZoomGalleryFragment);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ZoomGalleryFragment"));

        // Turning the screen makes a new activity from what the old one saved.
        controller.recreate();
        TaskFeedbackActivity turned = controller.get();
        RecyclerView turnedList = turned.findViewById(R.id.rvTaskFeedback);
        shadowOf(getMainLooper()).idle();
        assertTrue(shownTexts(turnedList, new ArrayList<>()).contains("Photo 512: which speed limit is on the sign?"));

        // Ten assessments fill a page: the footer offers the next one, of the same task, the last.
        scrollToEnd(turnedList);
        TextView more = turned.findViewById(R.id.feedbackPaginationButton);
        assertTrue(more.isShown());
        more.performClick();
        AppHost.waitFor(() -> turnedList.getAdapter().getItemCount() == 12);
        scrollToEnd(turnedList);
        assertTrue(shownTexts(turnedList, new ArrayList<>()).contains("Photo 502: which speed limit is on the sign?"));
        assertFalse(turned.findViewById(R.id.feedbackPaginationButton).isShown());

        // Scrolled back to, each row, in a view that showed another row before, shows its own
        // assessment (512 at the top) and zooms its own image.
        for (int position = 10; position >= 0; position--) {
            turnedList.scrollToPosition(position);
            shadowOf(getMainLooper()).idle();
            ViewGroup row = (ViewGroup) turnedList.getLayoutManager().findViewByPosition(position);
            List<String> rowTexts = shownTexts(row, new ArrayList<>());
            assertEquals("Photo " + (512 - position) + ": which speed limit is on the sign?", rowTexts.get(0));
            assertEquals(3, rowTexts.size());
            ((FrameLayout) row.getChildAt(1)).getChildAt(0).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(Arrays.asList("https://cdn.example/signs/" + (512 - position) + ".jpg"), turned.getSupportFragmentManager()
                    .findFragmentByTag("ZoomGalleryFragment").getArguments().getStringArrayList("param_url_list_big"));
            turned.onBackPressed();
            shadowOf(getMainLooper()).idle();
        }

        // Continue reports every assessment seen as read and leaves.
        turned.findViewById(R.id.bottomSkipReportButton).performClick();
        AppHost.waitFor(() -> unreadCount(token) == 0);
        // The screen closes when the server's answer reaches it, after the server has stored it.
        AppHost.waitFor(turned::isFinishing);
    }

    @Test
    public void aLargeHeaderShowsEachRowsOwnQuestion() throws Exception {
        JsonObject reply = JsonParser.parseString("{\"grammar_template\": [{\"label\": \"header-large\", \"data\": \"{question}\"}],"
                + " \"assessments\": [{\"id\": 512, \"body\": {\"question\": \"Photo 512: which speed limit is on the sign?\"}}]}").getAsJsonObject();
        TaskFeedbackActivity activity = open(AppHost.server().issueTokenFor("u1001"), reply).get();
        RecyclerView list = activity.findViewById(R.id.rvTaskFeedback);
        assertEquals(Arrays.asList("Photo 512: which speed limit is on the sign?"),
                shownTexts(list.getLayoutManager().findViewByPosition(0), new ArrayList<>()));
    }

    @Test
    public void aKindTheFeedbackCannotShowLeavesTheRestOfEachRowInPlace() throws Exception {
        JsonObject reply = JsonParser.parseString("{\"grammar_template\": [{\"label\": \"text-emphasis\", \"data\": \"{note}\"},"
                + " {\"label\": \"header-large\", \"data\": \"{question}\"}], \"assessments\": ["
                + "{\"id\": 512, \"body\": {\"note\": \"Look closely\", \"question\": \"Photo 512: which speed limit is on the sign?\"}},"
                + "{\"id\": 511, \"body\": {\"note\": \"Look closely\", \"question\": \"Photo 511: which speed limit is on the sign?\"}}]}").getAsJsonObject();
        TaskFeedbackActivity activity = open(AppHost.server().issueTokenFor("u1001"), reply).get();
        RecyclerView list = activity.findViewById(R.id.rvTaskFeedback);
        for (int position = 0; position < 2; position++) {
            assertEquals(Arrays.asList("Photo " + (512 - position) + ": which speed limit is on the sign?"),
                    shownTexts(list.getLayoutManager().findViewByPosition(position), new ArrayList<>()));
        }
    }

    @Test
    public void leavingByBackReportsTheAssessmentsSeenAsReadToo() throws Exception {
        String token = AppHost.server().issueTokenFor("u1002");
        TaskFeedbackActivity activity = open(token).get();
        assertEquals(1, unreadCount(token));
        // On a device Back ends in the activity's finish(), called back by the system; Robolectric's
        // activity manager marks the activity finished without that call, so the test makes it.
        activity.finish();
        AppHost.waitFor(() -> unreadCount(token) == 0);
    }
}
