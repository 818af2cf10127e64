/*
 * Turns a mission JSON payload into state on a MissionStateInterface: the mission id, the page
 * count, optional question and mission feedback lists, one QuestionStateObject per question, and a
 * list of UI component objects built from the template. parseAndStoreMissionData checks for the
 * required keys and hands off to parse. parse resets the state lists, then sends the template
 * either straight to extractComponentsFromArray (version v1) or through
 * ImageAnnotationPresetParser first. The questions array is kept in the static gEnginXcontent,
 * which the component constructors receive, so parse must set it before any components are
 * extracted.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.models.pojos.FeedbackEntity;
import com.daldarix.playerapp.tesseract.components.data_components.BoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.CollapsibleTextComponent;
import com.daldarix.playerapp.tesseract.components.data_components.ColorSwatchComponent;
import com.daldarix.playerapp.tesseract.components.data_components.CuboidBoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.EmphasisTextComponent;
import com.daldarix.playerapp.tesseract.components.data_components.GalleryComponent;
import com.daldarix.playerapp.tesseract.components.data_components.GridComponent;
import com.daldarix.playerapp.tesseract.components.data_components.HeaderLargeComponent;
import com.daldarix.playerapp.tesseract.components.data_components.HeaderMediumComponent;
import com.daldarix.playerapp.tesseract.components.data_components.HeaderNormalComponent;
import com.daldarix.playerapp.tesseract.components.data_components.ImageComponent;
import com.daldarix.playerapp.tesseract.components.data_components.LandmarkBoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.PointBoundingComponent;
import com.daldarix.playerapp.tesseract.components.data_components.PolygonBoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.TextComponent;
import com.daldarix.playerapp.tesseract.components.data_components.UnifiedShapeToolboxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.WhiteSpaceComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.DataEntryComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.EditTextComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputCheckboxComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputColorPaletteComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputGridComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputRadioComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputTilesComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.NLevelComponent;
import com.daldarix.playerapp.tesseract.components.preset.ImageAnnotationPresetParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ComponentParser {
    public static String KEY_BUCKETS = "buckets";
    public static String AUTO_ZOOM = "auto_zoom";
    public static final String ANSWER_LABEL = "answer_label";

    /**
     * KEY_NESTED_TYPE, KEY_LABEL and KEY_TYPE all hold "label", so the component type and the
     * component's label are read from the same JSON field.
     */
    public static String KEY_NESTED_TYPE = "label";
    public static String KEY_IS_NESTED = "is_nested";
    public static String KEY_IS_SEARCH = "is_searchable";
    public static String KEY_FORCE_HQ = "force_high_quality",
                        KEY_FORCE_Q = "force_quality";

    public static String KEY_RESPONSE_TYPE = "responseType";
    public static String KEY_ERROR_STATES = "error_states";
    public static String KEY_DATA = "data";
    public static String KEY_IMAGE_LIST = "images";
    public static String KEY_IMAGE = "image";

    public static String KEY_PLACEHOLDER = "placeholder";
    public static String KEY_LABEL = "label";

    public static String KEY_IMAGE_SMALL = "image_small";
    public static String KEY_IMAGE_LARGE = "image_large";
    public static String KEY_TEXT = "text";
    /**
     * Selects the component class in extractComponentsFromArray; an entry without this string
     * field throws there.
     */
    public static String KEY_TYPE = "label";
    public static String KEY_REGEX = "regex";
    public static String KEY_REGEX_ERR_MSG = "error_message";
    public static String KEY_HINT = "hint";
    /**
     * Array of questions: its size sets the page count, and each element must carry a string "id".
     */
    private static String KEY_CONTENT = "questions";
    /**
     * Static and shared by every component built during a parse. Each parse call replaces it, so
     * all readers see the latest mission's questions; it starts out null.
     */
    public static JsonArray gEnginXcontent;
    /**
     * Object whose "id" string becomes the mission id.
     */
    private static String KEY_MISSION = "mission";
    private static String KEY_MISSION_FEEDBACK = "mission_feedbacks";
    private static String KEY_QUESTION_FEEDBACK = "question_feedbacks";
    public static String KEY_HEX = "hex";
    public static String KEY_QUESTION_BODY = "body";

    /**
     * Holds an array of component entries for version v1, or an object with "preset" and "data"
     * members for any other version.
     */
    private static String KEY_TEMPLATE = "grammar_template";

    public static final String KEY_CUBOID = "cuboid";
    public static final String KEY_RECTS = "rectangle";
    public static final String KEY_POLYGON = "polygon";
    public static final String KEY_LANDMARK = "landmark";
    public static final String KEY_LANDMARKS = "landmarks";
    public static final String KEY_EMPHASIS_COLOR = "emphasis_color";
    public static final String KEY_COORDINATE = "coordinates";
    public static final String KEY_LINE = "line";

    /**
     * Returns false without touching missionState when the payload is null or lacks either the
     * template key or the questions key; otherwise the result of parse decides.
     */
    public static boolean parseAndStoreMissionData(MissionStateInterface missionState, JsonObject missionData,
                                                   boolean isSandboxUser) {

        if(missionData != null && missionData.has(KEY_TEMPLATE)
                && missionData.has(KEY_CONTENT)) {
            return parse(missionData, isSandboxUser, missionState);
        }
        return false;
    }

    public static boolean parse(JsonObject missionData, boolean isSandboxUser, MissionStateInterface missionState) {
        try {
            // Set first because the component constructors called later in this method read it.
            gEnginXcontent = missionData.get(KEY_CONTENT).getAsJsonArray();
            // A missing "mission" object or "id" throws here; the catch below turns that into
            // false.
            missionState.setMissionId(missionData.getAsJsonObject(KEY_MISSION).get("id").getAsString());
            missionState.setTotal_mission_pages(gEnginXcontent.size());
            // -1 means no interactive entry has been found yet; the extraction steps below may
            // raise it or overwrite it.
            missionState.setInteractiveComponentPosition(-1);
            // Parse feedbacks
            Gson gson = new Gson();
            // One TypeToken serves both feedback lists, because they share the element type; each
            // list is optional and is only set when its key is present.
            Type type = new TypeToken<ArrayList<FeedbackEntity>>(){}.getType();
            if (missionData.has(KEY_QUESTION_FEEDBACK)) {
                JsonElement data = missionData.get(KEY_QUESTION_FEEDBACK);
                // The instanceof test holds for any non-null Gson, so deserialization goes through
                // GsonInstrumentation.fromJson.
                ArrayList<FeedbackEntity> feedbackEntities = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, data, type) : gson.fromJson(data, type);
                missionState.setQuestionFeedbackList(feedbackEntities);
            }

            // Parse feedbacks
            if (missionData.has(KEY_MISSION_FEEDBACK)) {
                JsonElement data = missionData.get(KEY_MISSION_FEEDBACK);
                ArrayList<FeedbackEntity> feedbackEntities = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, data, type) : gson.fromJson(data, type);
                missionState.setMissionFeedbackList(feedbackEntities);
            }
//          Create a list of data model objects for each mission component
            missionState.setQuestionStateObject(new ArrayList<>());
            missionState.setMissionComponents(new ArrayList<>());
            missionState.setMissionComponentNames(new ArrayList<String>());

            // Loops over the page count read back from missionState. A question that is not an
            // object or has no "id" stops parsing with false, and QuestionStateObjects already
            // added stay in place.
            for (int i = 0; i < missionState.getTotalMissionPages(); i++) {
                // A question without a readable id is logged and aborts parsing
                try {
                    String questionID = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject().get("id").getAsString();
                    missionState.addQuestionStateObject(new QuestionStateObject(questionID));
                } catch (Exception e) {
                    // The wrapper message carries the mission id set above, so the logged report
                    // can be tied to its mission.
                    Crashlytics.logException(new Exception("missionId : " +missionState.getMissionID(), e));
                    e.printStackTrace();
                    return false;
                }
            }

            String gEngineVersion = null;
            if (missionData.has("grammar_version"))
                gEngineVersion = missionData.get("grammar_version").getAsString();
            // A missing version, or "v1" in any letter case, takes the array path. For example
            // "V1" is kept as "V1", which still counts as not v2 in the case-insensitive checks of
            // extractComponentsFromArray.
            if (gEngineVersion == null || gEngineVersion.equalsIgnoreCase("v1")) {
                gEngineVersion = gEngineVersion == null ? "v1" : gEngineVersion;
                extractComponentsFromArray(missionData.get(KEY_TEMPLATE).getAsJsonArray(), gEngineVersion, missionState);
            } else {
                // Any other version expects the template to be an object whose "preset" string
                // chooses a parser. An unrecognised preset adds no components, and parse still
                // returns true.
                JsonObject presetData = missionData.get(KEY_TEMPLATE).getAsJsonObject();
                String presetType = presetData.get("preset").getAsString();
                switch (presetType) {
                    case "image-annotation-preset":
                        ImageAnnotationPresetParser presetParser = new ImageAnnotationPresetParser(presetData.get("data")
                                .getAsJsonObject());
                        // Order matters: the preset name is recorded first, then the data
                        // components, then the input components parsed as v2. As a result, the
                        // names list begins with "image-annotation-preset".
                        missionState.addMissionComponentName("image-annotation-preset");
                        addExtraComponentsToMissionComponents(missionState, presetParser.extractDataComponents());
                        extractComponentsFromArray(presetParser.extractInputComponent(), "v2", missionState);

                        break;
                    default:
                        break;
                }
            }


        } catch (Exception e) {
            Crashlytics.logException(new Exception("missionId : " +missionState.getMissionID(), e));
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Moves the interactive position past the preset's data components, then builds those
     * components as v2. extraCount is the data component count plus one, so starting from -1 with
     * 3 data components the position becomes -1 + 4 = 3. v2 edit-text and radio inputs keep this
     * value; other input types overwrite it with their own index in the input array.
     */
    private static void addExtraComponentsToMissionComponents(MissionStateInterface missionState, List<JsonObject> extractDataComponents) {
        int extraCount = extractDataComponents.size() + 1;
        missionState.setInteractiveComponentPosition(missionState.getInteractiveComponentPosition()+extraCount);

        JsonParser parser = new JsonParser();
        Gson gson = new Gson();
        // Serializes the JsonObject list to a JSON string and parses it back into a JsonArray,
        // which is the form extractComponentsFromArray takes.
        JsonArray array = parser.parse(gson instanceof Gson ? GsonInstrumentation.toJson(gson, extractDataComponents) : gson.toJson(extractDataComponents)).getAsJsonArray();
        extractComponentsFromArray(array, "v2",  missionState);
    }

    /**
     * Handles entries in order; each entry must be a JSON object with a string "label", or an
     * exception propagates to the caller. Every case except white-space calls
     * gEnginXcontent.getAsJsonArray(), so calling this before parse has set the field fails on
     * null.
     */
    public static void extractComponentsFromArray(JsonArray array, String version, MissionStateInterface missionState) {
        for (int j = 0; j < array.size(); j++) {
            JsonObject jsonObject = array.get(j).getAsJsonObject();
            String searchedByType = jsonObject.get(KEY_TYPE).getAsString();

            // There is no default branch: an unknown label adds no component, though its name is
            // still recorded after the switch.
            switch (searchedByType) {
                // The "-v2" label spellings share a branch with their plain forms and build the
                // same class, with the caller's version argument.
                case "text-v2":
                case "text":
                    TextComponent textComponent = new TextComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(textComponent);
                    break;

                case "text-emphasis":
                    EmphasisTextComponent emphasisTextComponent = new EmphasisTextComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(emphasisTextComponent);
                    break;

                case "collapsible-text":
                    CollapsibleTextComponent collapsibleTextComponent = new CollapsibleTextComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(collapsibleTextComponent);
                    break;

                case "header-large":
                    HeaderLargeComponent headerLargeComponent = new HeaderLargeComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(headerLargeComponent);
                    break;

                case "header-medium":
                    HeaderMediumComponent headerMediumComponent = new HeaderMediumComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(headerMediumComponent);
                    break;

                case "header-small":
                    HeaderNormalComponent headerNormalComponent = new HeaderNormalComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(headerNormalComponent);
                    break;

                case "input-edit-text-v2":
                case "input-edit-text":
                    EditTextComponent editTextComponent = new EditTextComponent(jsonObject, gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(editTextComponent);
                    // In v2 the position computed by addExtraComponentsToMissionComponents is
                    // kept; in v1 this entry's index j becomes the interactive position. When
                    // several inputs set it, the last one wins.
                    if (!version.equalsIgnoreCase("v2")) {
                        // Set interactive component position
                        missionState.setInteractiveComponentPosition(j);
                    }
                    break;
                case "input-radiobutton-v2":
                case "input-radiobutton":
                    InputRadioComponent radioComponent = new InputRadioComponent(jsonObject, gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(radioComponent);
                    if (!version.equalsIgnoreCase("v2")) {
                        missionState.setInteractiveComponentPosition(j);
                    }
                    break;

                // This case, and the input cases below that call the same setter, always set the
                // position to j whatever the version.
                case "input-checkbox":
                    InputCheckboxComponent checkboxComponent = new InputCheckboxComponent(jsonObject, gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(checkboxComponent);
                    missionState.setInteractiveComponentPosition(j);
                    break;

                case "image":
                    ImageComponent imageComponent = new ImageComponent(jsonObject, gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(imageComponent);
                    break;

                // The only component built without the entry or the questions array.
                case "white-space":
                    WhiteSpaceComponent whiteSpaceComponent = new WhiteSpaceComponent();
                    missionState.addComponent(whiteSpaceComponent);
                    break;

                case "color-swatch":
                    ColorSwatchComponent colorSwatchComponent = new ColorSwatchComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(colorSwatchComponent);
                    break;

                case "grid":
                    GridComponent gridComponent = new GridComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(gridComponent);
                    break;

                case "input-grid":
                    InputGridComponent inputGridComponent = new InputGridComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(inputGridComponent);
                    missionState.setInteractiveComponentPosition(j);
                    break;

                case "gallery":
                    GalleryComponent galleryComponent = new GalleryComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(galleryComponent);
                    break;

                case "input-data-entry":
                case "data-entry":
                    DataEntryComponent dataEntryComponent = new DataEntryComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), false, version, missionState);
                    missionState.addComponent(dataEntryComponent);
                    missionState.setInteractiveComponentPosition(j);
                    break;

                case "input-color-palette":
                    InputColorPaletteComponent colorRadioComponent = new InputColorPaletteComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(colorRadioComponent);
                    missionState.setInteractiveComponentPosition(j);
                    break;

                case "input-date":
                    DataEntryComponent dateComponent = new DataEntryComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), true, version, missionState);
                    missionState.addComponent(dateComponent);
                    missionState.setInteractiveComponentPosition(j);
                    break;

                case "input-tiles":
                    InputTilesComponent inputTilesComponent = new InputTilesComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(inputTilesComponent);
                    missionState.setInteractiveComponentPosition(j);
                    break;

                case "input-nested-radiobutton":
                    NLevelComponent nLevelComponent = new NLevelComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(nLevelComponent);
                    missionState.setInteractiveComponentPosition(j);
                    break;

                // Checker cases add a component but never change the interactive position. The
                // plain and multiple variants differ only in the boolean passed: true for
                // checker-bounding-box and false for checker-multiple-bounding-box, and the same
                // for the cuboid pair.
                case "checker-bounding-box":
                    BoundingBoxComponent boundingBoxComponent = new BoundingBoxComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), true, version, missionState);
                    missionState.addComponent(boundingBoxComponent);
                    break;

                case "checker-multiple-bounding-box":
                    BoundingBoxComponent multipleBoundingBox = new BoundingBoxComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), false, version, missionState);
                    missionState.addComponent(multipleBoundingBox);
                    break;

                case "checker-cuboid":
                    CuboidBoundingBoxComponent cuboidBoundingBox = new CuboidBoundingBoxComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), true, version, missionState);
                    missionState.addComponent(cuboidBoundingBox);
                    break;

                case "checker-multiple-cuboid":
                    CuboidBoundingBoxComponent multipleCuboidBoxComponent = new CuboidBoundingBoxComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), false, version, missionState);
                    missionState.addComponent(multipleCuboidBoxComponent);
                    break;

                case "checker-multiple-point":
                    PointBoundingComponent pointBoundingComponent = new PointBoundingComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(pointBoundingComponent);
                    break;

                // Both polygon labels build the same class with the same arguments.
                case "checker-polygon":
                case "checker-multiple-polygon":
                    PolygonBoundingBoxComponent polygonBoundingComponent = new PolygonBoundingBoxComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(polygonBoundingComponent);
                    break;

                // checker-line is built as a LandmarkBoundingBoxComponent.
                case "checker-line":
                    LandmarkBoundingBoxComponent landmarkBoundingBoxComponent = new LandmarkBoundingBoxComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), version, missionState);
                    missionState.addComponent(landmarkBoundingBoxComponent);
                    break;
                case "checker-unified":
                    UnifiedShapeToolboxComponent unifiedShapeToolboxComponent = new UnifiedShapeToolboxComponent(jsonObject,
                            gEnginXcontent.getAsJsonArray(), false, version, missionState);
                    missionState.addComponent(unifiedShapeToolboxComponent);
                    break;
            }
            // Recorded for every entry, whether or not a case matched, so the names follow the
            // template order.
            String name = jsonObject.get(KEY_TYPE).getAsString();
            missionState.addMissionComponentName(name);
        }
    }

}
