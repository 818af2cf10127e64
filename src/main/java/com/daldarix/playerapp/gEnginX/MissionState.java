/*
 * Holds the mission being played as static fields, so every class reads and writes one shared
 * mission without creating instances. It defines navigation codes and status strings, plus lists
 * of components, response types, component data, ids and one list of response holders for each
 * answer kind. initializeMissionState sets starting page values and the create status and gives
 * fresh empty collections to the overview map, the mission JSON, the components, the response
 * types and the component data. clearStates sets the mission id, the JSON, the id lists and the
 * holder lists to null, so readers must expect null until something reassigns them.
 */
package com.daldarix.playerapp.gEnginX;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.response_holders.CheckboxResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.ColorPaletteResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.DataEntryResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.EditTextResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.MultiSelectableGridResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.MultiTilesResopnseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.NestedResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.RadioButtonResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.ResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.SelectableGridResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.TilesResponseHolder;
import com.daldarix.playerapp.gEnginX.response_holders.ToggleListResponseHolder;
import com.daldarix.playerapp.models.pojos.MissionInstructionEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MissionState {

    // mission navigation targets: first page, overview, next and previous page
    public static final int GO_TO_INSTRUCTION = 3, GO_TO_NEXT = 2, GO_TO_PREVIOUS = 1, GO_TO_OVERVIEW = 4;
    /**
     * mission_status holds one of these strings; initializeMissionState sets it to
     * IN_MISSION_CREATE.
     */
    public static final String IN_MISSION_RULES = "in_mission_rules";
    public static final String IN_MISSION_INSTRUCTIONS = "in_mission_instructions";
    public static final String IN_MISSION_OVERVIEW = "in_mission_overview";
    public static final String IN_MISSION_CREATE = "in_mission_create";
    public static final String IN_MISSION = "in_mission";


    /**
     * Counters set elsewhere; neither reset method touches them.
     */
    public static int total_pages;
    public static int total_elements;
    public static ArrayList<HashMap<String, JsonElement>> dataHolderTags;
    /**
     * One inner list of data holders per outer entry; initializeMissionState gives it an empty
     * outer list.
     */
    public static ArrayList<ArrayList<DynamicViewDataHolder>> missionComponentData;
    public static MissionInstructionEntity missionInstructionEntity;
    public static JsonObject jsonObjectMissionData;
    public static ArrayList<Integer> missionComponentIds;
    public static ArrayList<String> missionQuestionIds;
    public static ComponentType interactiveComponent;
    public static ArrayList<ResponseType> missionComponentResponseTypes;
    public static ArrayList<ComponentType> missionComponents;
    public static String mission_status;
    public static int last_seen_mission_page;
    public static ArrayList<RadioButtonResponseHolder> radioButtonResponseHolders;
    public static ArrayList<CheckboxResponseHolder> checkboxResponseHolders;
    public static ArrayList<EditTextResponseHolder> editTextResponseHolders;
    public static ArrayList<SelectableGridResponseHolder> selectableGridResponseHolders;
    public static ArrayList<MultiSelectableGridResponseHolder> multiSelectableGridResponseHolders;
    public static ArrayList<ColorPaletteResponseHolder> colorPaletteResponseHolders;
    public static ArrayList<ToggleListResponseHolder> toggleListResponseHolders;
    public static ArrayList<NestedResponseHolder> nestedResponseHolders;
    /**
     * Keyed by Integer; created empty by initializeMissionState and left as is by clearStates.
     */
    public static HashMap<Integer, Boolean> mission_overview;
    public static String missionId;
    /**
     * Starts at -1 after initializeMissionState, unlike last_seen_mission_page, which starts at 1.
     */
    public static int mission_current_page;
    public static int page_num_instruction;
    public static int page_num_overview;
    public static ArrayList<TilesResponseHolder> tilesResponseHolders;
    public static ArrayList<MultiTilesResopnseHolder> multiTilesResopnseHolders;
    public static ArrayList<DataEntryResponseHolder> dataEntryResponseHolders;
    public static boolean successParse;
    /**
     * Not touched by either reset method, so its contents outlive a mission reset.
     */
    public static ArrayList<ResponseHolder> responseHolders;
    public static int interactiveComponentPosition;


    /**
     * Leaves missionId, the id lists, the tags, every response-holder list and the counters as
     * they were, so after clearStates those still read as null.
     */
    public static void initializeMissionState() {
        last_seen_mission_page = 1;
        mission_current_page = -1;
        mission_status = IN_MISSION_CREATE;
        mission_overview = new HashMap<>();
        jsonObjectMissionData = new JsonObject();
        missionComponents = new ArrayList<>();
        missionComponentResponseTypes = new ArrayList<>();
        missionComponentData = new ArrayList<ArrayList<DynamicViewDataHolder>>();
        missionInstructionEntity = null;
    }

    //clear Static List
    public static void clearStates() {
        // Leaves the page numbers, mission_status, mission_overview, interactiveComponent,
        // responseHolders and successParse unchanged; only initializeMissionState recreates the
        // component, response type, component data and JSON fields afterwards.
        missionInstructionEntity = null;
        missionId = null;
        jsonObjectMissionData = null;
        missionQuestionIds = null;
        missionComponents = null;
        missionComponentIds = null;
        missionComponents = null;
        missionComponentIds = null;
        missionComponentResponseTypes = null;
        dataHolderTags = null;
        missionComponentData = null;
        radioButtonResponseHolders = null;
        checkboxResponseHolders = null;
        editTextResponseHolders = null;
        selectableGridResponseHolders = null;
        multiSelectableGridResponseHolders = null;
        colorPaletteResponseHolders = null;
        toggleListResponseHolders = null;
        nestedResponseHolders = null;
        tilesResponseHolders = null;
        multiTilesResopnseHolders = null;
        dataEntryResponseHolders = null;

    }
}
