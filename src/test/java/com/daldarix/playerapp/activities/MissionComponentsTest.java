/*
 * Plays each input type of the mission screen through the real MissionActivity against the stub
 * server, from finding the task on Home to the answer body stored for the submission. Each test
 * signs in USER and opens a task by name with MissionTest.play, which leaves the pager on position
 * 1, the first question page. It then answers through local view helpers that search the tree,
 * click options, open sections, run searches and type. Last, it either submits and compares the
 * stored bodies in page order, or checks that the submission is refused. Tests that edit a micro
 * task's mission JSON keep the value putMission returns and put it back in finally, so later tests
 * see the seeded mission again.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

import static com.daldarix.playerapp.activities.MissionTest.page;
import static com.daldarix.playerapp.activities.MissionTest.pager;
import static com.daldarix.playerapp.activities.MissionTest.play;
import static com.daldarix.playerapp.activities.MissionTest.tap;
import static com.daldarix.playerapp.activities.MissionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mission components beyond the first mission's, each played from Home's task (the seed's
 * "Shop Survey" project, one micro task per input type) to the answer the server stand-in stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MissionComponentsTest {
    /**
     * Submissions are read back for this user. Counts taken before a submission and compared after
     * it keep a test apart from the submissions stored by earlier tests.
     */
    private static final String USER = "u8101";
    private StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        // signIn runs before every test and hands back the server the app talks to.
        server = AppHost.signIn(USER);
    }

    /** The first view in the tree, shown or not, that matches. */
    private static View first(View view, Predicate<View> match) {
        // Depth-first and pre-order: the view is tested before its children, and visibility is not
        // checked, so a hidden view can match.
        if (match.test(view)) return view;
        // The instanceof test sits in the loop condition, so leaf views never enter the loop and
        // the cast only runs on a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View page, String text) {
        // Matches the whole text exactly, not a substring, and returns the first TextView in tree
        // order. It returns null when nothing matches.
        return first(page, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** Taps the option with this text: the nearest view around it that takes taps. */
    private static void click(MissionActivity mission, int position, String text) {
        // Option text often sits inside a clickable row. The climb goes up from the label until a
        // view has click listeners or is a CompoundButton, and clicks that one.
        View v = find(page(mission, position), text);
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton)) v = (View) v.getParent();
        v.performClick();
        // Idling the main looper runs the work the click posted, such as moving the pager, before
        // the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps a section's header in the page's expandable list, which opens or closes it. */
    private static void openSection(MissionActivity mission, int position, String section) {
        ExpandableListView list = (ExpandableListView) first(page(mission, position), v -> v instanceof ExpandableListView);
        // The header text is climbed up to the list's direct child. That row is the view
        // getPositionForView can place, and performItemClick needs its flat position.
        View header = find(list, section);
        while (header.getParent() != list) header = (View) header.getParent();
        list.performItemClick(header, list.getPositionForView(header), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger on the grid cell that shows this option's picture and (hidden) name. */
    private static void tapCell(MissionActivity mission, int position, String text) {
        // The cell's name label is hidden, so the tap goes to its parent, the cell that holds the
        // picture.
        tap((View) find(page(mission, position), text).getParent());
    }

    /** Types into the page's search box and picks the first suggestion from its list. */
    private static void search(MissionActivity mission, int position, String query) throws Exception {
        AutoCompleteTextView box = (AutoCompleteTextView) first(page(mission, position), v -> v instanceof AutoCompleteTextView);
        // Setting the text starts the adapter's filtering. The results can arrive later, so the
        // test waits for a non-empty adapter before it picks.
        box.setText(query);
        AppHost.waitFor(() -> box.getAdapter().getCount() > 0);
        // Builds row 0 as the dropdown would and hands it to the item-click listener directly,
        // with no AdapterView and position 0.
        View row = box.getAdapter().getView(0, null, (ViewGroup) box.getParent());
        box.getOnItemClickListener().onItemClick(null, row, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Submits from the overview and returns the answer bodies the server stored, page by page. */
    private List<JsonElement> submit(MissionActivity mission) throws Exception {
        // The count taken first lets the wait below expect exactly one new submission.
        int stored = server.submissionsOf(USER).size();
        // Submission is started from the overview page, so the pager is moved there before the
        // submit button is tapped.
        tap(mission.findViewById(R.id.llCpOverview));
        tap(mission.findViewById(R.id.btnSubmission));
        AppHost.waitFor(() -> server.submissionsOf(USER).size() == stored + 1);
        Intent result = null;
        // Polls up to 100 times, 25 ms apart (about 2.5 s), idling the main looper each time so
        // the server response posted there can start the result screen.
        for (int i = 0; i < 100 && result == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            result = shadowOf(mission).getNextStartedActivity();
            if (result == null) Thread.sleep(25);
        }
        assertEquals(ActionResultActivity.class.getName(), result.getComponent().getClassName());
        JsonObject submission = server.submissionsOf(USER).get(stored);
        // The status the result screen receives must equal the status the server stored for the
        // same submission.
        assertEquals(result.getIntExtra(ActionResultActivity.KEY_ACTION_STATUS, -1), submission.get("status").getAsInt());
        List<JsonElement> bodies = new ArrayList<>();
        // Collects answer.body from each entry in question_submission, in the stored order, which
        // is the order of the pages.
        for (JsonElement a : submission.getAsJsonArray("question_submission")) {
            bodies.add(a.getAsJsonObject().getAsJsonObject("answer").get("body"));
        }
        return bodies;
    }

    /** The overview refuses to submit while a page holds no answer. */
    private void assertSubmissionBlocked(MissionActivity mission) throws Exception {
        int stored = server.submissionsOf(USER).size();
        tap(mission.findViewById(R.id.llCpOverview));
        tap(mission.findViewById(R.id.btnSubmission));
        // The refusal is read as a text anywhere in the window's view tree.
        assertTrue(texts(mission.getWindow().getDecorView(), new ArrayList<>()).contains("Please answer all questions before submitting."));
        // The sleep and idle give any request the tap may have sent time to land, so the unchanged
        // count below proves nothing was stored.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(mission.findViewById(R.id.btnSubmission).isEnabled());
        assertEquals(stored, server.submissionsOf(USER).size());
    }

    private static void typeDate(MissionActivity date, String day, String month, String year) {
        // The date inputs are looked up on page 1 only, so this helper fits missions whose date
        // field is the first page.
        type(page(date, 1).findViewById(R.id.tietDateEntryDay), day);
        type(page(date, 1).findViewById(R.id.tietDateEntryMonth), month);
        type(page(date, 1).findViewById(R.id.tietDateEntryYear), year);
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    public void tilesPickOneOrTickSeveralBesideTextGalleryAndGrid() throws Exception {
        // Single choice: a pick moves the pager on by itself, and a later pick on the same page
        // replaces the earlier one.
        MissionActivity single = play("Tag the shop front");
        List<String> shown = texts(page(single, 1), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("What kind of shop is this?",
                "The photos show the same shop from the street and from the door.", "Bakery", "Chemist", "Grocer")));
        // The gallery's list shows two photos for this question.
        assertEquals(2, ((ViewGroup) page(single, 1).findViewById(R.id.recvGallery)).getChildCount());
        click(single, 1, "Bakery");
        assertEquals(2, pager(single).getCurrentItem());
        // Going back and searching "Chem" picks Chemist in place of Bakery; the pager moves on
        // again, and the stored choice is the later pick.
        tap(single.findViewById(R.id.llCpPrev));
        search(single, 1, "Chem");
        assertEquals(2, pager(single).getCurrentItem());
        assertEquals(json("{\"choice\":\"Chemist\"}"), submit(single).get(0));

        // Multiple choice does not move the pager. Ticking Milk a second time unticks it, so the
        // stored selections are Bread and Soap in the order they were ticked.
        MissionActivity multi = play("What does the shop sell");
        shown = texts(page(multi, 1), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("What does the shop sell?", "Left shelf", "Right shelf")));
        click(multi, 1, "Bread");
        click(multi, 1, "Milk");
        click(multi, 1, "Soap");
        click(multi, 1, "Milk");
        assertEquals(1, pager(multi).getCurrentItem());
        assertEquals(json("{\"selections\":[\"Bread\",\"Soap\"]}"), submit(multi).get(0));
    }

    @Test
    public void aGridOfTextOnlyShowsItsLabels() throws Exception {
        // A grid whose items have text and no pictures, paired with a multi-select tile input on
        // one question.
        JsonObject textOnly = JsonParser.parseString("{\"rules\":\"<p>Tick all that apply.</p>\","
                + "\"grammar_template\":[{\"label\":\"grid\",\"data\":\"{shelves}\"},"
                + "{\"label\":\"input-tiles\",\"responseType\":\"MULTISELECT\",\"data\":\"{goods}\"}],"
                + "\"questions\":[{\"id\":\"q-8103-1\",\"body\":{\"shelves\":[{\"text\":\"Left shelf\"},{\"text\":\"Right shelf\"}],"
                + "\"goods\":[\"Bread\",\"Milk\"]}}]}").getAsJsonObject();
        // putMission returns the mission it replaced; the finally block restores it even when the
        // assertion fails.
        JsonObject kept = server.putMission("mt-8103", textOnly);
        try {
            MissionActivity mission = play("What does the shop sell");
            List<String> shown = texts(page(mission, 1), new ArrayList<>());
            assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Left shelf", "Right shelf")));
        } finally {
            server.putMission("mt-8103", kept);
        }
    }

    @Test
    public void imageGridsPickOneOrSeveralCells() throws Exception {
        // An image grid with a single choice: tapping a cell picks it and moves the pager to page
        // 2.
        MissionActivity single = play("Pick the shop sign");
        assertTrue(texts(page(single, 1), new ArrayList<>()).contains("Which sign hangs over the door?"));
        tapCell(single, 1, "Long sign");
        assertEquals(2, pager(single).getCurrentItem());
        // An image-grid choice is stored as an object that carries both the option's text and its
        // picture URL.
        JsonObject choice = submit(single).get(0).getAsJsonObject().getAsJsonObject("choice");
        assertEquals("Long sign", choice.get("text").getAsString());
        assertTrue(choice.get("image").getAsString().endsWith("/images/sign.png"));

        // Multi-select image grid: the stored selections keep tap order, so Shop C is second.
        MissionActivity multi = play("Pick every open shop");
        tapCell(multi, 1, "Shop A");
        tapCell(multi, 1, "Shop C");
        JsonElement body = submit(multi).get(0);
        assertEquals(2, body.getAsJsonObject().getAsJsonArray("selections").size());
        assertEquals("Shop C", body.getAsJsonObject().getAsJsonArray("selections").get(1).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void aColourIsPickedFromThePaletteUnderTheSwatchAndEmphasisedText() throws Exception {
        MissionActivity mission = play("Name the shop's colour");
        List<String> shown = texts(page(mission, 1), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Which colour is the shop front?",
                "Ignore the sign board.", "Our brand red")));
        // Both colours are read as the solid fill of a GradientDrawable background: the emphasised
        // note first, then the swatch circle.
        assertEquals(0xFFFFF3C4, ((GradientDrawable) find(page(mission, 1), "Ignore the sign board.").getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFC62828, ((GradientDrawable) page(mission, 1).findViewById(R.id.llSwatchCircle).getBackground()).getColor().getDefaultColor());
        // The palette is the grandparent of the first colour view, so its children are the palette
        // entries; child 1 is the second colour.
        ViewGroup palette = (ViewGroup) page(mission, 1).findViewById(R.id.llColor).getParent().getParent();
        palette.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager(mission).getCurrentItem());
        // The picked colour is stored as its hex string under choice.
        assertEquals(json("{\"choice\":\"#2E7D32\"}"), submit(mission).get(0));
    }

    @Test
    public void eachPageKeepsItsOwnSwatchAndEmphasisColourAndAPageWithoutASwatchColourStillOpens() throws Exception {
        // Format arguments in order: id number, note number, shade, sample number and an optional
        // sample_hex fragment. For example, format(page, 3, 3, "FFF3C4", 3, "") gives q-8101-3,
        // "Note 3" and "Sample 3" with no sample_hex, which is the page without a swatch colour.
        String page = "{\"id\": \"q-8101-%d\", \"body\": {\"title\": \"Which colour?\", \"note\": \"Note %d\","
                + " \"shade\": \"%s\", \"sample\": \"Sample %d\"%s, \"colours\": [\"#C62828\", \"#2E7D32\"]}}";
        // An empty mission is stored only to get the seeded one back as kept. The copy keeps its
        // other fields and has its questions replaced.
        JsonObject kept = server.putMission("mt-8101", new JsonObject());
        JsonObject pages = kept.deepCopy();
        pages.add("questions", JsonParser.parseString("[" + String.format(page, 1, 1, "FFF3C4", 1, ", \"sample_hex\": \"#C62828\"")
                + ", " + String.format(page, 2, 2, "C4F3FF", 2, ", \"sample_hex\": \"#1565C0\"")
                + ", " + String.format(page, 3, 3, "FFF3C4", 3, "") + "]"));
        try {
            server.putMission("mt-8101", pages);
            MissionActivity mission = play("Name the shop's colour");
            // The next page is built beside this one; its colours must not show here.
            assertEquals(0xFFFFF3C4, ((GradientDrawable) find(page(mission, 1), "Note 1").getBackground()).getColor().getDefaultColor());
            assertEquals(0xFFC62828, ((GradientDrawable) page(mission, 1).findViewById(R.id.llSwatchCircle).getBackground()).getColor().getDefaultColor());
            // Two Next taps from page 1 reach page 3, the page without sample_hex, which must
            // still build and show its sample text.
            tap(mission.findViewById(R.id.llCpNext));
            tap(mission.findViewById(R.id.llCpNext));
            assertEquals(3, pager(mission).getCurrentItem());
            assertTrue(texts(page(mission, 3), new ArrayList<>()).contains("Sample 3"));
        } finally {
            server.putMission("mt-8101", kept);
        }
    }

    @Test
    public void dataEntryTakesTypedTextOrAnErrorTileAndADateTakesDayMonthAndYear() throws Exception {
        MissionActivity phone = play("Read the shop's phone");
        // The data-entry page shows two photos in its list.
        assertEquals(2, ((ViewGroup) page(phone, 1).findViewById(R.id.recvDataEntry)).getChildCount());
        // Typing alone does not move the pager, so Next is tapped to reach page 2.
        type(page(phone, 1).findViewById(R.id.tietDataEntry), "9876543210");
        tap(phone.findViewById(R.id.llCpNext));
        assertTrue(texts(page(phone, 2), new ArrayList<>()).contains("What phone number is on the awning?"));
        // Page 2 is answered with a tile instead of typed text; the pick moves the pager to 3.
        click(phone, 2, "No number");
        assertEquals(3, pager(phone).getCurrentItem());
        // The typed number and the tile label are both stored as choice, one body per page, in
        // page order.
        assertEquals(java.util.Arrays.asList(json("{\"choice\":\"9876543210\"}"), json("{\"choice\":\"No number\"}")), submit(phone));

        MissionActivity date = play("Date on the bill");
        // The date page hides the single text field and uses day, month and year inputs instead.
        assertEquals(View.GONE, page(date, 1).findViewById(R.id.tilDataEntry).getVisibility());
        typeDate(date, "5", "11", "2024");
        // Filling in all three fields counts as an answer and moves the pager to page 2.
        assertEquals(2, pager(date).getCurrentItem());
        // Day 5, month 11 and year 2024 are stored joined by slashes in that order, as
        // "5/11/2024".
        assertEquals(json("{\"choice\":\"5/11/2024\"}"), submit(date).get(0));
    }

    @Test
    public void theNestedSelectorOpensItsLevelsAndPicksAKind() throws Exception {
        MissionActivity mission = play("Classify the shop");
        click(mission, 1, "Health");
        // Each level opened adds " > " and its name to the breadcrumb.
        assertEquals(" > Health", ((TextView) page(mission, 1).findViewById(R.id.nLevelBreadCrumb)).getText().toString());
        click(mission, 1, "Medicine");
        click(mission, 1, "Chemist");
        assertEquals(" > Health > Medicine > Chemist", ((TextView) page(mission, 1).findViewById(R.id.nLevelBreadCrumb)).getText().toString());
        // A leaf pick stores its value together with the tree's label.
        assertEquals(json("{\"choice\":{\"value\":\"Chemist\",\"label\":\"kind\"}}"), submit(mission).get(0));
        assertEquals(1, server.submissionsOf(USER).get(server.submissionsOf(USER).size() - 1).get("status").getAsInt());

        // A new play of the same task: a search jumps straight to the leaf, and the breadcrumb
        // shows its whole path.
        MissionActivity searched = play("Classify the shop");
        search(searched, 1, "Groc");
        assertEquals(" > Food > Grocer", ((TextView) page(searched, 1).findViewById(R.id.nLevelBreadCrumb)).getText().toString());
        assertEquals(json("{\"choice\":{\"value\":\"Grocer\",\"label\":\"kind\"}}"), submit(searched).get(0));
    }

    @Test
    public void collapsibleTextOfShortLinesFoldsBehindShowMore() throws Exception {
        JsonObject kept = server.putMission("mt-8102", new JsonObject());
        JsonObject shortLines = kept.deepCopy();
        // Four short lines are put into the first question's details text.
        shortLines.getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonObject("body")
                .addProperty("details", "Door\nSign\nShelf\nTill");
        try {
            server.putMission("mt-8102", shortLines);
            MissionActivity mission = play("Tag the shop front");
            // An extra idle lets work posted after layout, such as folding the text, run before
            // the texts are read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            List<String> shown = texts(page(mission, 1), new ArrayList<>());
            assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("... show more")));
        } finally {
            server.putMission("mt-8102", kept);
        }
    }

    @Test
    public void theRotateButtonsTurnTheGalleryAndDataEntryPhotos() throws Exception {
        MissionActivity gallery = play("Tag the shop front");
        tap(page(gallery, 1).findViewById(R.id.ivRotateGallery));
        // One tap on a rotate button turns the photo by 90 degrees.
        assertEquals(90f, page(gallery, 1).findViewById(R.id.ivGallery).getRotation(), 0f);

        MissionActivity phone = play("Read the shop's phone");
        tap(page(phone, 1).findViewById(R.id.ivRotateDataEntry));
        assertEquals(90f, page(phone, 1).findViewById(R.id.ivDataEntry).getRotation(), 0f);
    }

    @Test
    public void eachNestedSelectorPageOpensAndSearchesItsOwnTree() throws Exception {
        MissionActivity mission = play("Classify two stalls");
        click(mission, 1, "Health");
        assertEquals(" > Health", ((TextView) page(mission, 1).findViewById(R.id.nLevelBreadCrumb)).getText().toString());
        // A search made while Health is open still finds a leaf two levels down and replaces the
        // breadcrumb with its full path.
        search(mission, 1, "Herb");
        assertEquals(" > Health > Medicine > Herbalist", ((TextView) page(mission, 1).findViewById(R.id.nLevelBreadCrumb)).getText().toString());
        tap(mission.findViewById(R.id.llCpNext));
        // Page 2 searches its own tree: "Tin" finds a leaf with a different label, and that body
        // is second in the stored list.
        search(mission, 2, "Tin");
        assertEquals(json("{\"choice\":{\"value\":\"Tin toys\",\"label\":\"toy\"}}"), submit(mission).get(1));
        assertEquals(1, server.submissionsOf(USER).get(server.submissionsOf(USER).size() - 1).get("status").getAsInt());
    }

    @Test
    public void typedDataAndDatesOutsideTheirFormatLeaveThePageUnanswered() throws Exception {
        MissionActivity phone = play("Read the shop's phone");
        // Five digits fail the ten-digit format, so the field shows an error and the page stays
        // unanswered.
        type(page(phone, 1).findViewById(R.id.tietDataEntry), "98765");
        assertEquals("Type ten digits", String.valueOf(((android.support.design.widget.TextInputLayout) page(phone, 1).findViewById(R.id.tilDataEntry)).getError()));
        tap(phone.findViewById(R.id.llCpNext));
        // Page 2 is answered, so the only gap left is the invalid entry on page 1.
        click(phone, 2, "Can't read");
        assertSubmissionBlocked(phone);

        MissionActivity date = play("Date on the bill");
        type(page(date, 1).findViewById(R.id.tietDateEntryDay), "5");
        // Month 13 is out of range; the error is set on the month field itself.
        type(page(date, 1).findViewById(R.id.tietDateEntryMonth), "13");
        assertEquals("Enter a valid month", String.valueOf(((EditText) page(date, 1).findViewById(R.id.tietDateEntryMonth)).getError()));
        type(page(date, 1).findViewById(R.id.tietDateEntryMonth), "11");
        // After the month is corrected, year 3024 is rejected, so the date is still incomplete and
        // the pager stays on page 1.
        type(page(date, 1).findViewById(R.id.tietDateEntryYear), "3024");
        assertEquals("Enter a valid year", String.valueOf(((EditText) page(date, 1).findViewById(R.id.tietDateEntryYear)).getError()));
        assertEquals(1, pager(date).getCurrentItem());
        assertSubmissionBlocked(date);
    }

    @Test
    public void choicesTakenBackLeaveThePageUnanswered() throws Exception {
        MissionActivity tiles = play("What does the shop sell");
        // Ticking Milk twice leaves no selection, so the page counts as unanswered.
        click(tiles, 1, "Milk");
        click(tiles, 1, "Milk");
        assertSubmissionBlocked(tiles);

        MissionActivity nested = play("Classify the shop");
        click(nested, 1, "Food");
        // Picking the chosen leaf Grocer again clears the pick.
        click(nested, 1, "Grocer");
        click(nested, 1, "Grocer");
        assertSubmissionBlocked(nested);

        MissionActivity phone = play("Read the shop's phone");
        type(page(phone, 1).findViewById(R.id.tietDataEntry), "9876543210");
        tap(phone.findViewById(R.id.llCpNext));
        click(phone, 2, "No number");
        // Back on page 2, tapping the picked tile again takes it back, even though page 1 holds a
        // valid number.
        tap(phone.findViewById(R.id.llCpPrev));
        click(phone, 2, "No number");
        assertSubmissionBlocked(phone);
    }

    @Test
    public void bucketedOptionsOpenASectionToPickOrTick() throws Exception {
        MissionActivity radio = play("Find the aisle");
        // The options sit inside sections, and a section must be opened before its options can be
        // tapped.
        openSection(radio, 1, "Food");
        click(radio, 1, "Aisle 2");
        assertEquals(2, pager(radio).getCurrentItem());
        // A bucketed single pick moves the pager on and stores the section name as bucket beside
        // the choice.
        assertEquals(json("{\"choice\":\"Aisle 2\",\"bucket\":\"Food\"}"), submit(radio).get(0));

        MissionActivity checkbox = play("Stock on the shelf");
        openSection(checkbox, 1, "Home");
        click(checkbox, 1, "Soap");
        click(checkbox, 1, "Candles");
        // A bucketed multi pick stores the ticked options in order, with the section as bucket.
        assertEquals(json("{\"selections\":[\"Soap\",\"Candles\"],\"bucket\":\"Home\"}"), submit(checkbox).get(0));
    }

    @Test
    public void aSearchedKindReplacesADeeperKindPickedBefore() throws Exception {
        MissionActivity mission = play("Classify the shop");
        click(mission, 1, "Health");
        click(mission, 1, "Medicine");
        click(mission, 1, "Chemist");
        // The search result replaces the deeper leaf picked before through the levels; both the
        // breadcrumb and the stored choice show Grocer.
        search(mission, 1, "Groc");
        assertEquals(" > Food > Grocer", ((TextView) page(mission, 1).findViewById(R.id.nLevelBreadCrumb)).getText().toString());
        assertEquals(json("{\"choice\":{\"value\":\"Grocer\",\"label\":\"kind\"}}"), submit(mission).get(0));
    }

    @Test
    public void typedDataDeletedAgainLeavesThePageUnanswered() throws Exception {
        MissionActivity phone = play("Read the shop's phone");
        type(page(phone, 1).findViewById(R.id.tietDataEntry), "9876543210");
        // Clearing the field after a valid number takes the answer back.
        type(page(phone, 1).findViewById(R.id.tietDataEntry), "");
        tap(phone.findViewById(R.id.llCpNext));
        click(phone, 2, "No number");
        assertSubmissionBlocked(phone);
    }

    @Test
    public void aDayOrMonthCorrectedAfterTheYearIsSubmitted() throws Exception {
        MissionActivity date = play("Date on the bill");
        typeDate(date, "5", "11", "2024");
        // A change to the day after the date is complete is kept, so the stored answer is
        // 6/11/2024.
        type(page(date, 1).findViewById(R.id.tietDateEntryDay), "6");
        assertEquals(json("{\"choice\":\"6/11/2024\"}"), submit(date).get(0));
    }

    @Test
    public void aDayDeletedAfterTheYearLeavesThePageUnanswered() throws Exception {
        MissionActivity date = play("Date on the bill");
        typeDate(date, "15", "11", "2024");
        // Day 15 is edited down to 1 and then deleted, and the page no longer counts as answered.
        type(page(date, 1).findViewById(R.id.tietDateEntryDay), "1");
        type(page(date, 1).findViewById(R.id.tietDateEntryDay), "");
        assertSubmissionBlocked(date);
    }
}
