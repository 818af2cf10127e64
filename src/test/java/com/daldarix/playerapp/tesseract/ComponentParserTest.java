/*
 * Each test builds a mission from raw template and question JSON and parses it into a fresh
 * MissionState. It renders one page into a vertical LinearLayout inside a MissionActivity, works
 * the views as a user would, and reads the page's response. Answers live in the MissionState
 * rather than in the views, so a page rendered again from the same state shows them again. Parsing
 * returns false for a mission it rejects.
 */
package com.daldarix.playerapp.tesseract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mission engine as a mission screen drives it: ComponentParser reads a mission into a
 * MissionState, each component renders its page into a LinearLayout, the user answers, and the
 * page's response holder gives the answer that is submitted.
 *
 * Mission JSON (what the server's missions call returns):
 * {"mission": {"id": ...},
 *  "grammar_template": [component, ...],   the same components on every page, in order
 *  "questions": [{"id": ..., "body": {...}}, ...]}   one page per question
 * A component is {"label": type, "data": ...}; "{key}" in data is read from the page's body
 * ("{a.b}" for nested keys; other text is kept as it is). text, header-large/-medium/-small:
 * "data": "{key}"; image: "data": {"image": "{key}"}; white-space: no data; input-radiobutton,
 * input-checkbox: "data": "{key}" naming a list of strings; input-edit-text: "data":
 * {"placeholder", "regex", "error_message"}. One input component per template.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentParserTest {
    /**
     * A new activity per test; it is the context each component inflates its views with.
     */
    private MissionActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() {
        // Building the activity afresh keeps views and state from one test out of the next.
        host = Robolectric.buildActivity(MissionActivity.class).setup().get();
    }

    /**
     * The pieces are joined as plain text, so template and questions must each be a valid JSON
     * array; the mission id is always "m-1".
     */
    private static JsonObject mission(String template, String questions) {
        return new JsonParser().parse("{\"mission\": {\"id\": \"m-1\"}, \"grammar_template\": " + template
                + ", \"questions\": " + questions + "}").getAsJsonObject();
    }

    /**
     * Components append in template order to one layout. A component can add several children:
     * input-checkbox adds one per option, which shifts the indexes that tests read.
     */
    private LinearLayout render(MissionState state, int page) {
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (BaseComponent component : state.getMissionComponents())
            component.renderView(host, layout, LayoutInflater.from(host), state, null, page);
        return layout;
    }

    private static JsonObject answer(MissionState state, int page) {
        // Reads the response for one page only; a page with no answer still yields its key with an
        // empty value, as seen in the radio test.
        return state.getPageResponseHolder(page).getJsonObjectResponse(state.getPageDataHolderForResponse(page), true);
    }

    @Test
    public void radioMissionRendersEachPageAndGivesTheChosenAnswer() throws Exception {
        // The image URL points at the stub server, so the image component has a reachable address.
        String photo = AppHost.server().getBaseUrl() + "images/road.png";
        MissionState state = new MissionState("mt-1");
        assertTrue(ComponentParser.parseAndStoreMissionData(state, mission(
                "[{\"label\": \"header-large\", \"data\": \"{title}\"},"
                        + " {\"label\": \"text\", \"data\": \"Is the {thing} on the road?\"},"
                        + " {\"label\": \"image\", \"data\": {\"image\": \"{photo}\"}},"
                        + " {\"label\": \"white-space\"},"
                        + " {\"label\": \"input-radiobutton\", \"data\": \"{options}\"}]",
                "[{\"id\": \"q-1\", \"body\": {\"title\": \"Road\", \"thing\": \"car\", \"photo\": \"" + photo
                        + "\", \"options\": [\"Yes\", \"No\"]}},"
                        + " {\"id\": \"q-2\", \"body\": {\"title\": \"Sky\", \"thing\": \"bird\", \"photo\": \"" + photo
                        + "\", \"options\": [\"Yes\", \"No\", \"Can't tell\"]}}]"), false));
        assertEquals("m-1", state.getMissionID());
        assertEquals(2, state.getTotalMissionPages());
        // Pages are zero-based, so page 1 belongs to the second question, q-2.
        assertEquals("q-2", state.getQuestionIDforPage(1));

        LinearLayout page = render(state, 1);
        // Five components give five children: header, text, image frame, white-space and the radio
        // group.
        assertEquals(5, page.getChildCount());
        assertEquals("Sky", ((TextView) page.getChildAt(0)).getText().toString());
        // Only "{thing}" is replaced ("bird" from q-2); the text around it is kept.
        assertEquals("Is the bird on the road?", ((TextView) page.getChildAt(1)).getText().toString());
        assertTrue(((FrameLayout) page.getChildAt(2)).getChildAt(0) instanceof ImageView);
        RadioGroup options = page.findViewById(R.id.rgComponent);
        // Three buttons come from q-2's own options, not the two of q-1, so the options are read
        // per page.
        assertEquals(3, options.getChildCount());
        assertEquals("Can't tell", ((RadioButton) options.getChildAt(2)).getText().toString());

        // A page left unanswered holds no response: the overview does not submit then.
        assertFalse(state.getPageResponseHolder(1).isHoldingResponse());
        // Index 1 is "No", the answer expected below.
        options.getChildAt(1).performClick();
        assertTrue(state.getPageResponseHolder(1).isHoldingResponse());
        assertEquals("{\"choice\":\"No\"}", answer(state, 1).toString());
        // Answering page 1 leaves page 0 without a response, though its answer object still has an
        // empty "choice".
        assertFalse(state.getPageResponseHolder(0).isHoldingResponse());
        assertEquals("{\"choice\":\"\"}", answer(state, 0).toString());

        // Rendering the page again (the pager re-creates it) shows the answer given.
        RadioGroup again = render(state, 1).findViewById(R.id.rgComponent);
        // The new RadioGroup is checked from the state the click stored, not from the earlier
        // views.
        assertTrue(((RadioButton) again.getChildAt(1)).isChecked());
    }

    @Test
    public void checkboxAnswerListsTheCheckedOptionsInOrder() {
        MissionState state = new MissionState("mt-2");
        assertTrue(ComponentParser.parseAndStoreMissionData(state, mission(
                "[{\"label\": \"header-small\", \"data\": \"Tick what you see\"},"
                        + " {\"label\": \"input-checkbox\", \"data\": \"{things}\"}]",
                "[{\"id\": \"q-1\", \"body\": {\"things\": [\"Tree\", \"Bus\", \"Dog\"]}}]"), false));
        // The header is child 0 and the checkboxes for Tree, Bus and Dog are children 1 to 3.
        LinearLayout page = render(state, 0);
        assertEquals("Tick what you see", ((TextView) page.getChildAt(0)).getText().toString());
        assertFalse(state.getPageResponseHolder(0).isHoldingResponse());
        ((CheckBox) page.getChildAt(3)).performClick();
        ((CheckBox) page.getChildAt(1)).performClick();
        // Dog was ticked before Tree, yet the list keeps option order, not click order.
        assertEquals("{\"selections\":[\"Tree\",\"Dog\"]}", answer(state, 0).toString());
        ((CheckBox) page.getChildAt(1)).performClick();
        ((CheckBox) page.getChildAt(3)).performClick();
        // Unticking both leaves nothing selected, and the page holds no response again.
        assertFalse(state.getPageResponseHolder(0).isHoldingResponse());
    }

    @Test
    public void editTextAnswerMustMatchTheMissionsPattern() {
        MissionState state = new MissionState("mt-3");
        assertTrue(ComponentParser.parseAndStoreMissionData(state, mission(
                "[{\"label\": \"text\", \"data\": \"{question}\"}, {\"label\": \"input-edit-text\", \"data\":"
                        + " {\"placeholder\": \"{hint}\", \"regex\": \"^[0-9]+$\", \"error_message\": \"Digits only\"}}]",
                "[{\"id\": \"q-1\", \"body\": {\"question\": \"How many wheels?\", \"hint\": \"a number\"}}]"), false));
        LinearLayout page = render(state, 0);
        EditText field = page.findViewById(R.id.tiet_genginx_edittext);
        assertEquals("a number", field.getHint().toString());

        // "four" fails ^[0-9]+$, so no response is held and the answer text is empty.
        field.setText("four");
        assertFalse(state.getPageResponseHolder(0).isHoldingResponse());
        assertEquals("{\"text\":\"\"}", answer(state, 0).toString());

        // " 4 " is accepted and submitted as "4", so the text is trimmed before it is checked and
        // stored.
        field.setText(" 4 ");
        assertTrue(state.getPageResponseHolder(0).isHoldingResponse());
        assertEquals("{\"text\":\"4\"}", answer(state, 0).toString());
    }

    @Test
    public void missionWithoutTemplateOrQuestionIdsIsNotParsed() {
        // The first mission has no grammar_template and the second has a question without an id;
        // both are rejected.
        assertFalse(ComponentParser.parseAndStoreMissionData(new MissionState("mt-4"),
                new JsonParser().parse("{\"mission\": {\"id\": \"m-4\"}, \"questions\": []}").getAsJsonObject(), false));
        assertFalse(ComponentParser.parseAndStoreMissionData(new MissionState("mt-4"), mission(
                "[{\"label\": \"text\", \"data\": \"{q}\"}]", "[{\"body\": {\"q\": \"no id\"}}]"), false));
    }

    @Test
    public void aGridOfTextOnlyCellsShowsEveryCell() {
        MissionState state = new MissionState("mt-5");
        assertTrue(ComponentParser.parseAndStoreMissionData(state, mission(
                "[{\"label\": \"input-grid\", \"responseType\": \"SINGLE\", \"data\": \"{cells}\"}]",
                "[{\"id\": \"q-1\", \"body\": {\"cells\": [{\"text\": \"Red\"}, {\"text\": \"Blue\"}]}}]"), false));
        // The grid is the only component, so it is child 0. A RecyclerView creates its cell views
        // only when laid out, hence the explicit measure and layout: 720 wide, at most 1280 high.
        RecyclerView grid = (RecyclerView) render(state, 0).getChildAt(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        // Both text-only cells get a view, one per cell in the body's list.
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void twoTagsSideBySideAreBothFilledIn() {
        MissionState state = new MissionState("mt-6");
        assertTrue(ComponentParser.parseAndStoreMissionData(state, mission(
                "[{\"label\": \"text\", \"data\": \"{first}{last}\"}, {\"label\": \"input-checkbox\", \"data\": \"{things}\"}]",
                "[{\"id\": \"q-1\", \"body\": {\"first\": \"Ada\", \"last\": \"Lovelace\", \"things\": [\"Tree\"]}}]"), false));
        // Two tags with nothing between them are both replaced, and no separator is added.
        assertEquals("AdaLovelace", ((TextView) render(state, 0).getChildAt(0)).getText().toString());
    }

    @Test
    public void aRestoredTileThenTextTypedAndDeletedLeavesThePageUnanswered() {
        MissionState state = new MissionState("mt-7");
        // Each entry in error_states shows as a tile, and clicking the tile's parent makes that
        // entry the answer.
        assertTrue(ComponentParser.parseAndStoreMissionData(state, mission(
                "[{\"label\": \"input-edit-text\", \"data\": {\"placeholder\": \"Name\", \"error_states\": \"{states}\"}}]",
                "[{\"id\": \"q-1\", \"body\": {\"states\": [\"Can't read\"]}}]"), false));
        LinearLayout page = render(state, 0);
        ((View) page.findViewById(R.id.tvTile).getParent()).performClick();
        assertEquals("{\"text\":\"Can't read\"}", answer(state, 0).toString());

        // A second render from the same state; typing then deselects the tile and the typed text
        // becomes the answer.
        page = render(state, 0);
        EditText field = page.findViewById(R.id.tiet_genginx_edittext);
        field.setText("Ada");
        assertFalse(((View) page.findViewById(R.id.tvTile).getParent()).isSelected());
        assertEquals("{\"text\":\"Ada\"}", answer(state, 0).toString());
        field.setText("");
        // Clearing the field does not bring the tile's answer back; the page is left unanswered.
        assertFalse(state.getPageResponseHolder(0).isHoldingResponse());
    }

    @Test
    public void dataEntryWithoutAPatternTakesTheTypedText() {
        MissionState state = new MissionState("mt-8");
        // With no regex in its data and an empty body, the data-entry field takes any typed text
        // as the answer.
        assertTrue(ComponentParser.parseAndStoreMissionData(state, mission(
                "[{\"label\": \"input-data-entry\", \"data\": {\"hint\": \"Name\"}}]",
                "[{\"id\": \"q-1\", \"body\": {}}]"), false));
        ((EditText) render(state, 0).findViewById(R.id.tietDataEntry)).setText("Ada");
        assertTrue(state.getPageResponseHolder(0).isHoldingResponse());
    }
}
