/*
 * Builds the data holder for a nested component: its per-bucket cells, the component type drawn
 * inside each cell and whether the answer takes one choice or several. createNestedDHfromRaw first
 * asks NestedCellDataHolder to build the cells from the same tags and page data. It then maps the
 * nested-type tag to a component type and a response type, and stores the response type both in
 * the holder and in the shared MissionState entry at the given position. Failures are caught, so a
 * holder is always returned, with fields left null wherever processing stopped.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.ResponseType;
import com.daldarix.playerapp.gEnginX.data_parser.ComponentParserManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NestedDataHolder extends DynamicViewDataHolder {
    /**
     * May stay null when the nested type is missing or processing throws, and may also be null
     * because the cell builder returned null.
     */
    private ArrayList<NestedCellDataHolder> nestedCellDataHolders;
    private ComponentType nestedComponentType;
    private ResponseType nestedResponseType;

    public NestedDataHolder() {
    }

    public NestedDataHolder(ArrayList<NestedCellDataHolder> nestedCellDataHolders, ComponentType nestedComponentType, ResponseType nestedResponseType) {
        this.nestedCellDataHolders = nestedCellDataHolders;
        this.nestedComponentType = nestedComponentType;
        this.nestedResponseType = nestedResponseType;
    }

    /**
     * position indexes the shared MissionState response-type store; the same value is written
     * there as into the holder.
     */
    public static NestedDataHolder createNestedDHfromRaw(HashMap<String, JsonElement> mapTags, JsonObject jsonPageData, int position) {

        NestedDataHolder nestedDataHolder = new NestedDataHolder();
        ArrayList<NestedCellDataHolder> ncdh = new ArrayList<>();

        // The empty list created above is replaced at once. The cells are built before the type is
        // checked, so this runs for every nested type, including ones the switch does not handle.
        ncdh = NestedCellDataHolder.createNestedCellArray(mapTags, jsonPageData);

        try {
            // A missing nested-type tag makes this throw, leaving type, response type and cells
            // all null. An unlisted type leaves type and response type null but still attaches the
            // cells.
            switch (mapTags.get(ComponentParserManager.KEY_NESTED_TYPE).getAsString()) {
                case "input-checkbox":
                    nestedDataHolder.setNestedComponentType(ComponentType.Checkbox);
                    nestedDataHolder.setNestedResponseType(ResponseType.Multi);
                    // Mirrors the response type into the shared MissionState entry for this
                    // position. If that write throws, the outer catch skips the cell assignment
                    // below.
                    MissionState.missionComponentResponseTypes.set(position, ResponseType.Multi);
                    break;

                case "input-radiobutton":
                    nestedDataHolder.setNestedComponentType(ComponentType.RadioButton);
                    nestedDataHolder.setNestedResponseType(ResponseType.Single);
                    MissionState.missionComponentResponseTypes.set(position, ResponseType.Single);
                    break;

                case "input-grid":
                    nestedDataHolder.setNestedComponentType(ComponentType.SelectableGrid);
                    try {
                        // Compares the response-type tag case-insensitively with "MULTISELECT".
                        // For example, "multiselect" gives Multi, while "SINGLE" or any other text
                        // gives Single.
                        if (mapTags.get(ComponentParserManager.KEY_RESPONSE_TYPE).getAsString().equalsIgnoreCase("MULTISELECT")) {
                            nestedDataHolder.setNestedResponseType(ResponseType.Multi);
                            MissionState.missionComponentResponseTypes.set(position, ResponseType.Multi);
                        } else {
                            nestedDataHolder.setNestedResponseType(ResponseType.Single);
                            MissionState.missionComponentResponseTypes.set(position, ResponseType.Single);
                        }
                    } catch (Exception e) {
                        // A missing response-type tag throws above, and the grid then falls back
                        // to Single.
                        nestedDataHolder.setNestedResponseType(ResponseType.Single);
                        MissionState.missionComponentResponseTypes.set(position, ResponseType.Single);
                    }
                    break;

                case "input-edit-text":
                    nestedDataHolder.setNestedComponentType(ComponentType.EditText);
                    nestedDataHolder.setNestedResponseType(ResponseType.Single);
                    MissionState.missionComponentResponseTypes.set(position, ResponseType.Single);
                    break;

                case "input-color-palette":
                    nestedDataHolder.setNestedComponentType(ComponentType.ColorPalette);
                    nestedDataHolder.setNestedResponseType(ResponseType.Single);
                    MissionState.missionComponentResponseTypes.set(position, ResponseType.Single);
                    break;

                case "toggle-list":
                    nestedDataHolder.setNestedComponentType(ComponentType.ToggleList);
                    nestedDataHolder.setNestedResponseType(ResponseType.Multi);
                    MissionState.missionComponentResponseTypes.set(position, ResponseType.Multi);
                    break;
            }

            // Cells are attached only after the switch finishes without an exception.
            nestedDataHolder.setNestedCellDataHolders(ncdh);
        } catch (Exception e) {

        }


        // Always returns a non-null holder, even when parsing failed. Its inherited componentType
        // field is not set here, so callers must check the nested fields themselves.
        return nestedDataHolder;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Nested;
    }

    /**
     * Neither constructor nor the factory calls this, so componentType stays null until it is
     * invoked.
     */
    @Override
    void setComponentType() {
        this.componentType = ComponentType.Nested;
    }

    public ArrayList<NestedCellDataHolder> getNestedCellDataHolders() {
        return nestedCellDataHolders;
    }

    public void setNestedCellDataHolders(ArrayList<NestedCellDataHolder> nestedCellDataHolders) {
        this.nestedCellDataHolders = nestedCellDataHolders;
    }

    public ComponentType getNestedComponentType() {
        return nestedComponentType;
    }

    public void setNestedComponentType(ComponentType nestedComponentType) {
        this.nestedComponentType = nestedComponentType;
    }

    public ResponseType getNestedResponseType() {
        return nestedResponseType;
    }

    public void setNestedResponseType(ResponseType nestedResponseType) {
        this.nestedResponseType = nestedResponseType;
    }
}
