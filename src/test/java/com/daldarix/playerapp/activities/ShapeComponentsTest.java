/*
 * Plays each shape-checker mission through MissionTest's helpers and checks the overlays drawn
 * over page 1's photos: shape positions in view pixels, zoom, pan, the eye and brightness
 * controls, label switches, and the answer body the server stores on submit. The wait helpers
 * advance the main looper's clock and sleep briefly until every ShapeSelectionImageView has a
 * second child, the overlay the tests cast, and then draw each one once. Tests that edit a seed
 * mission swap it on the server and put the saved mission back in a finally block.
 */
package com.daldarix.playerapp.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.views.customviews.bounding_box_cuboid.CuboidView;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkBox;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkView;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LineView;
import com.daldarix.playerapp.views.customviews.bounding_box_polygon.PolygonView;
import com.daldarix.playerapp.views.customviews.bounding_box_rectangle.RectangleView;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeSelectionImageView;
import com.daldarix.playerapp.views.customviews.bounding_point.PointsView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.daldarix.playerapp.activities.MissionTest.choose;
import static com.daldarix.playerapp.activities.MissionTest.page;
import static com.daldarix.playerapp.activities.MissionTest.pager;
import static com.daldarix.playerapp.activities.MissionTest.play;
import static com.daldarix.playerapp.activities.MissionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages holding the shape checkers (boxes, cuboids, points, polygons, lines, the annotation
 * preset), played from Home's task tap as MissionTest plays a mission; the seed's missions
 * mt-3201..mt-3206 hold them. The photo is 48x32 px, shown 360 px wide in a 360x300 view, so
 * a fraction f of its width lands at 360f and of its height at 30 + 240f. Graphics are native, so
 * the brightness bar changes real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeComponentsTest {
    /**
     * Every test signs in as this user, and submissions are counted per this user.
     */
    private static final String USER = "u1002";
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppHost.signIn(USER);
    }

    /** Runs the main looper with its clock, as the 100 ms steps of the shape views need. */
    private static void idle() {
        // 200 ms of looper time covers two of the shape views' 100 ms steps per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The page's image views, once each photo has arrived and got its shapes, drawn. */
    private static List<ShapeSelectionImageView> shapeViews(MissionActivity mission, int pageNo, int expected) throws Exception {
        List<ShapeSelectionImageView> found = new ArrayList<>();
        // Up to 200 rounds, each advancing the looper 200 ms and sleeping 25 ms of real time so
        // work off the main thread, such as photo loads, can finish; that is about 5 s of real
        // waiting at most.
        for (int i = 0; i < 200 && !allShown(page(mission, pageNo), found, expected); i++) {
            idle();
            Thread.sleep(25);
        }
        // Checked again after the loop so a timeout fails with this message rather than returning
        // a partial list.
        assertTrue("shapes not shown", allShown(page(mission, pageNo), found, expected));
        // Draws each view once into a bitmap so its drawing code has run before the tests read
        // drawn state.
        for (ShapeSelectionImageView view : found) snapshot(view);
        return found;
    }

    private static boolean allShown(View page, List<ShapeSelectionImageView> found, int expected) {
        // Cleared because the same list is refilled on every poll.
        found.clear();
        collect(page, found);
        // A view with fewer than two children has no overlay yet; the total must also match
        // expected, so too many views fail as well.
        for (ShapeSelectionImageView v : found) if (v.getChildCount() < 2) return false;
        return found.size() == expected;
    }

    private static void collect(View view, List<ShapeSelectionImageView> out) {
        if (view instanceof ShapeSelectionImageView) out.add((ShapeSelectionImageView) view);
        else if (view instanceof ViewGroup) {
            // Depth-first in child order, so the list follows layout order and index 0 is the
            // first checker on the page.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Waits until page 1 shows its two shape views, the first with its photo and the second with
     * its shapes over it, and returns them.
     */
    private static List<ShapeSelectionImageView> photoBesideShapes(MissionActivity mission) throws Exception {
        List<ShapeSelectionImageView> found = new ArrayList<>();
        // allShown cannot be used here because the first view may never get an overlay once its
        // shape is removed, so this waits on its photo's bitmap and on the second view's two
        // children instead.
        for (int i = 0; i < 200 && !(found.size() == 2 && found.get(1).getChildCount() == 2
                && found.get(0).getImageView().getDrawable() instanceof BitmapDrawable); i++) {
            idle();
            Thread.sleep(25);
            // The list starts empty, so the first round always idles; it is refilled after each
            // wait so the next check sees fresh views.
            found.clear();
            collect(page(mission, 1), found);
        }
        // Only the count is asserted here; callers check the photo and overlays themselves.
        assertEquals(2, found.size());
        return found;
    }

    /** The shape view's controls (eye, brightness, label switch) sit beside it in its layout. */
    private static View control(ShapeSelectionImageView view, int id) {
        View root = view;
        while (root.findViewById(id) == null) root = (View) root.getParent();
        return root.findViewById(id);
    }

    /** Picks the answer, submits from the overview and returns the answer the server stored. */
    private JsonElement submit(MissionActivity mission, String option) throws Exception {
        // The submission made by this call lands at index stored, the count taken before
        // submitting.
        int stored = server.submissionsOf(USER).size();
        choose(mission, 1, option);
        // Choosing an answer on page 1 moves the pager to item 2, the overview holding the submit
        // button.
        assertEquals(2, pager(mission).getCurrentItem());
        tap(mission.findViewById(R.id.btnSubmission));
        AppHost.waitFor(() -> server.submissionsOf(USER).size() == stored + 1);
        JsonObject submission = server.submissionsOf(USER).get(stored);
        // The stored answer sits at question_submission[0].answer.body.
        return submission.getAsJsonArray("question_submission").get(0).getAsJsonObject().getAsJsonObject("answer").get("body");
    }

    private static Bitmap snapshot(View view) {
        // Uses the view's laid-out size, so the view must already have a non-zero width and height
        // or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; idling afterwards lets the
        // gesture handling and timed steps run before the next event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private static void assertBox(float x1, float y1, float x2, float y2, Rectangle box) {
        // A 0.5 px tolerance absorbs rounding when fractions are scaled to pixels.
        assertEquals(x1, box.getX1(), 0.5);
        assertEquals(y1, box.getY1(), 0.5);
        assertEquals(x2, box.getX2(), 0.5);
        assertEquals(y2, box.getY2(), 0.5);
    }

    @Test
    public void boxesAreDrawnOnTheirPhotoTheSingleOneZoomedAndTheAnswerReachesTheServer() throws Exception {
        MissionActivity mission = play("Check the sign boxes");
        List<ShapeSelectionImageView> views = shapeViews(mission, 1, 2);
        RectangleView single = (RectangleView) views.get(0).getChildAt(1);
        RectangleView multiple = (RectangleView) views.get(1).getChildAt(1);
        assertEquals(1, single.displayBoxes.size());
        // With the photo mapping, x 0.1..0.4 gives 36..144 and y 0.2..0.7 gives 30 + 48 = 78 to 30
        // + 168 = 198.
        assertBox(36, 78, 144, 198, single.displayBoxes.get(0));
        assertEquals(2, multiple.displayBoxes.size());
        assertBox(198, 66, 270, 150, multiple.displayBoxes.get(1));
        // The single box has auto_zoom: its photo is zoomed to 1 / 0.5 (the box's taller side).
        assertEquals(2.0f, views.get(0).getImageView().getScaleX(), 0.01f);
        // The checker with several boxes keeps the photo unzoomed.
        assertEquals(1.0f, views.get(1).getImageView().getScaleX(), 0.01f);
        // Labels can be switched only where there are several boxes.
        assertEquals(View.GONE, control(views.get(0), R.id.showLabelSwitch).getVisibility());
        assertEquals(View.VISIBLE, control(views.get(1), R.id.showLabelSwitch).getVisibility());

        assertEquals(JsonParser.parseString("{\"choice\":\"They fit\"}"), submit(mission, "They fit"));
    }

    @Test
    public void cuboidsAreDrawnHiddenWhileTheEyeIsHeldAndTheAnswerReachesTheServer() throws Exception {
        MissionActivity mission = play("Check the vehicle cuboids");
        List<ShapeSelectionImageView> views = shapeViews(mission, 1, 2);
        CuboidView single = (CuboidView) views.get(0).getChildAt(1);
        CuboidView multiple = (CuboidView) views.get(1).getChildAt(1);
        assertEquals(1, single.displayBoxes.size());
        assertEquals(2, multiple.displayBoxes.size());
        // The van's overlay spans its eight corners: x 0.2..0.6, y 0.3..0.8.
        assertBox(72, 102, 216, 222, single.getFocusRectangle());

        View eye = control(views.get(1), R.id.showOrinalImageSwitch);
        // Holding the eye hides only this view's overlay; the other checker's overlay stays
        // visible.
        touch(eye, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.GONE, multiple.getVisibility());
        assertEquals(View.VISIBLE, single.getVisibility());
        touch(eye, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, multiple.getVisibility());

        assertEquals(JsonParser.parseString("{\"choice\":\"They do not fit\"}"), submit(mission, "They do not fit"));
    }

    @Test
    public void pointsAreDrawnThePhotoZoomsAndPansAndTheAnswerReachesTheServer() throws Exception {
        MissionActivity mission = play("Check the headlight points");
        ShapeSelectionImageView view = shapeViews(mission, 1, 1).get(0);
        // x 0.25 and 0.7 map to 90 and 252, and y 0.6 maps to 30 + 144 = 174; the rectangle has
        // zero height because both points share y.
        PointsView points = (PointsView) view.getChildAt(1);
        // Both headlights at y 0.6; from x 0.25 to 0.7.
        assertBox(90, 174, 252, 174, points.getFocusRectangle());
        // The label switch writes each point's label beside it.
        Bitmap unlabelled = snapshot(points);
        // The unlabelled bitmap is taken first, so a difference in pixels shows the labels were
        // drawn; this relies on native graphics.
        control(view, R.id.showLabelSwitch).performClick();
        assertTrue(((android.widget.CompoundButton) control(view, R.id.showLabelSwitch)).isChecked());
        assertFalse(unlabelled.sameAs(snapshot(points)));

        // A double tap zooms by 1.5; a drag then moves the photo and its points together.
        touch(view, MotionEvent.ACTION_DOWN, 180, 150);
        touch(view, MotionEvent.ACTION_UP, 180, 150);
        touch(view, MotionEvent.ACTION_DOWN, 180, 150);
        touch(view, MotionEvent.ACTION_UP, 180, 150);
        // Two down-up pairs on the same spot make the double tap; the photo and its overlay are
        // both scaled by 1.5 so the points stay over the headlights.
        assertEquals(1.5f, view.getImageView().getScaleX(), 0.01f);
        assertEquals(1.5f, points.getScaleX(), 0.01f);
        touch(view, MotionEvent.ACTION_DOWN, 180, 150);
        // The drag from x 180 to 220 moves both the photo and the overlay 40 px.
        touch(view, MotionEvent.ACTION_MOVE, 220, 150);
        touch(view, MotionEvent.ACTION_UP, 220, 150);
        assertEquals(40f, view.getImageView().getX(), 0.5f);
        assertEquals(40f, points.getX(), 0.5f);

        assertEquals(JsonParser.parseString("{\"choice\":\"On the headlights\"}"), submit(mission, "On the headlights"));
    }

    @Test
    public void polygonsAreDrawnThePhotoBrightensAndTheAnswerReachesTheServer() throws Exception {
        MissionActivity mission = play("Check the sign outlines");
        List<ShapeSelectionImageView> views = shapeViews(mission, 1, 2);
        PolygonView single = (PolygonView) views.get(0).getChildAt(1);
        PolygonView multiple = (PolygonView) views.get(1).getChildAt(1);
        assertEquals(1, single.displayBoxes.size());
        assertEquals(2, multiple.displayBoxes.size());
        // x 0.2..0.6 maps to 72..216 and y 0.2..0.6 maps to 78..174.
        assertBox(72, 78, 216, 174, single.getFocusRectangle());

        ShapeSelectionImageView view = views.get(0);
        // The bar swaps the drawable's bitmap, so the pixel is read before the change and the
        // drawable is fetched again afterwards.
        int before = ((BitmapDrawable) view.getImageView().getDrawable()).getBitmap().getPixel(10, 10);
        ((SeekBar) control(view, R.id.checkerBrightnessSeek)).setProgress(355);
        // At progress 355 the red channel is expected to rise by 100, capped at 255.
        Bitmap brighter = ((BitmapDrawable) view.getImageView().getDrawable()).getBitmap();
        assertEquals(Math.min(255, Color.red(before) + 100), Color.red(brighter.getPixel(10, 10)));
        // Tapping the icon puts back the original pixel value.
        control(view, R.id.brightnessIcon).performClick();
        assertEquals(before, ((BitmapDrawable) view.getImageView().getDrawable()).getBitmap().getPixel(10, 10));

        assertEquals(JsonParser.parseString("{\"choice\":\"They follow the signs\"}"), submit(mission, "They follow the signs"));
    }

    @Test
    public void aPolygonCheckerWithoutPolygonsStillShowsItsPhoto() throws Exception {
        // The object returned here is what the finally block puts back; deepCopy keeps the edits
        // below from touching it.
        JsonObject kept = server.putMission("mt-3204", new JsonObject());
        JsonObject noPolygon = kept.deepCopy();
        // Drops the polygon data from the first grammar template entry only.
        noPolygon.getAsJsonArray("grammar_template").get(0).getAsJsonObject().getAsJsonObject("data").remove("polygon");
        try {
            server.putMission("mt-3204", noPolygon);
            MissionActivity mission = play("Check the sign outlines");
            List<ShapeSelectionImageView> found = photoBesideShapes(mission);
            assertTrue(found.get(0).getImageView().getDrawable() instanceof BitmapDrawable);
            assertEquals(2, ((PolygonView) found.get(1).getChildAt(1)).displayBoxes.size());
        } finally {
            // Restoring the mission lets the other tests see the seed's version again.
            server.putMission("mt-3204", kept);
        }
    }

    @Test
    public void aPageWithoutABoxStillShowsItsPhotoInTheBoxChecker() throws Exception {
        JsonObject kept = server.putMission("mt-3201", new JsonObject());
        JsonObject noBox = kept.deepCopy();
        // Overwrites the first question's box so that page has no box to draw.
        noBox.getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonObject("body").addProperty("box", "");
        try {
            server.putMission("mt-3201", noBox);
            MissionActivity mission = play("Check the sign boxes");
            List<ShapeSelectionImageView> found = photoBesideShapes(mission);
            // The photo shows with no box over it; the other checker keeps its boxes.
            assertTrue(found.get(0).getImageView().getDrawable() instanceof BitmapDrawable);
            // A single child means no overlay was added over the photo.
            assertEquals(1, found.get(0).getChildCount());
            assertEquals(2, ((RectangleView) found.get(1).getChildAt(1)).displayBoxes.size());
        } finally {
            server.putMission("mt-3201", kept);
        }
    }

    @Test
    public void aLineIsDrawnBetweenItsPointsAndTheAnswerReachesTheServer() throws Exception {
        MissionActivity mission = play("Check the lane lines");
        ShapeSelectionImageView view = shapeViews(mission, 1, 1).get(0);
        LandmarkView line = (LandmarkView) view.getChildAt(1);
        LandmarkBox lane = line.displayBoxes.get(0);
        // near maps from x 0.3, y 0.9 to (108, 246) and far from x 0.5, y 0.4 to (180, 126).
        assertEquals(108f, lane.getPoints().get("near").getX(), 0.5f);
        assertEquals(246f, lane.getPoints().get("near").getY(), 0.5f);
        assertEquals(180f, lane.getPoints().get("far").getX(), 0.5f);
        assertEquals(126f, lane.getPoints().get("far").getY(), 0.5f);
        // A single line offers no label switch.
        assertEquals(View.GONE, control(view, R.id.showLabelSwitch).getVisibility());

        assertEquals(JsonParser.parseString("{\"choice\":\"On the marking\"}"), submit(mission, "On the marking"));
    }

    @Test
    public void theAnnotationPresetDrawsEveryShapeInItsLabelColoursAndItsAnswerReachesTheServer() throws Exception {
        MissionActivity mission = play("Review an annotated photo");
        ShapeSelectionImageView view = shapeViews(mission, 1, 1).get(0);
        List<Class<?>> overlays = new ArrayList<>();
        // Overlays start at child 1, and the test asserts their exact order.
        for (int i = 1; i < view.getChildCount(); i++) overlays.add(view.getChildAt(i).getClass());
        assertEquals(java.util.Arrays.asList(RectangleView.class, CuboidView.class, PolygonView.class,
                LandmarkView.class, LineView.class), overlays);
        RectangleView boxes = (RectangleView) view.getChildAt(1);
        assertBox(36, 78, 144, 198, boxes.displayBoxes.get(0));
        // Each shape's colour is looked up from its label.
        assertEquals(Color.parseColor("#43A047"), boxes.resolveLabelColor("sign"));
        // With five shapes there is nothing single to zoom to.
        assertEquals(View.GONE, control(view, R.id.autoZoom).getVisibility());
        assertEquals(View.VISIBLE, control(view, R.id.brightnessLayout).getVisibility());

        // The preset submits a versioned body holding the option's value, right, not its text.
        assertEquals(JsonParser.parseString("{\"version\":\"v2\",\"answers\":{\"verdict\":{\"type\":\"choice\",\"data\":{\"value\":\"right\"}}}}"),
                submit(mission, "All right"));
    }

    @Test
    public void aSingleShapeOfThePresetOffersAutoZoomAndABoxOffThePhotoFramesTheWholePhoto() throws Exception {
        // %s takes each page's box coordinates, so the edited mission has two single-box pages.
        String page = "{\"photo\": \"images/street.png\", \"title\": \"One box\", \"cuboids\": [], \"outlines\": [],"
                + " \"lanes\": [], \"landmarks\": [], \"options\": [{\"text\": \"All right\", \"value\": \"right\"}],"
                + " \"boxes\": [{\"label\": \"sign\", \"coordinates\": %s}]}";
        JsonObject kept = server.putMission("mt-3206", new JsonObject());
        JsonObject oneBox = kept.deepCopy();
        // The second page's box reaches y -0.3, above the top of the photo.
        oneBox.add("questions", JsonParser.parseString("[{\"id\": \"q-3206-1\", \"body\": " + String.format(page,
                "[{\"x\": 0.1, \"y\": 0.2}, {\"x\": 0.4, \"y\": 0.7}]") + "}, {\"id\": \"q-3206-2\", \"body\": "
                + String.format(page, "[{\"x\": 0.1, \"y\": 0.5}, {\"x\": 0.4, \"y\": -0.3}]") + "}]"));
        try {
            server.putMission("mt-3206", oneBox);
            MissionActivity mission = play("Review an annotated photo");
            ShapeSelectionImageView view = shapeViews(mission, 1, 1).get(0);
            View autoZoom = control(view, R.id.autoZoom);
            assertEquals(View.VISIBLE, autoZoom.getVisibility());
            autoZoom.performClick();
            // Lets the zoom's timed steps run before the scale is read.
            idle();
            // The box is 108x120 px: its taller side fills the 300 px view, centred on the box.
            assertEquals(2.4f, view.getImageView().getScaleX(), 0.01f);
            // The box centre is at 0.25 × 360 = 90; moving it to the view centre at 180 and
            // scaling by 2.4 shifts the photo by (180 − 90) × 2.4 = 216.
            assertEquals(216f, view.getImageView().getX(), 0.5f);

            // Moves on to page 2, which holds the box placed off the photo.
            tap(mission.findViewById(R.id.llCpNext));
            RectangleView offThePhoto = (RectangleView) shapeViews(mission, 2, 1).get(0).getChildAt(1);
            // A box reaching off the photo falls back to framing the whole photo: 0..360 wide and
            // 30..270 high.
            assertBox(0, 30, 360, 270, offThePhoto.displayBoxes.get(0));
        } finally {
            server.putMission("mt-3206", kept);
        }
    }
}
