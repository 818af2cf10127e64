/*
 * Sets up the per-page response lists in MissionState for the one interactive component the
 * mission uses, so that later code can look up the entry for page i at index i. It reads
 * MissionState.interactiveComponent, total_mission_pages, interactiveComponentPosition,
 * missionComponentResponseTypes and missionComponentData, so all of these must be set before
 * initializeInteractiveComponent runs. Four switches run in a fixed order. The first replaces the
 * response lists with empty ones. The second replaces the adapter state lists for grid, palette
 * and tiles. The third appends one state holder per page. The fourth appends one blank response
 * holder per page, and where a component has several options, each holder is sized from that
 * page's data holder.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.ResponseType;
import com.daldarix.playerapp.gEnginX.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.gEnginX.adapter_state_holders.PageColorPaletteStateHolder;
import com.daldarix.playerapp.gEnginX.adapter_state_holders.PageSingleSelectableGridStateHolder;
import com.daldarix.playerapp.gEnginX.adapter_state_holders.PageTilesStateHolder;
import com.daldarix.playerapp.gEnginX.data_holders.CheckboxDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.NestedDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.SelectableGridDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.TilesDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.ToggleListDataHolder;

import java.util.ArrayList;
import java.util.Collections;

public class InitializerResponseHolder {

    public static ComponentType componentToInitialize;

    /**
     * Each call assigns new list objects, so any responses held from an earlier call are dropped,
     * not merged. The empty lists from the first two switches must exist before the later switches
     * call add on them.
     */
    public static void initializeInteractiveComponent() {

        // Initializing interactive component's response holders
        switch (MissionState.interactiveComponent) {
            case RadioButton:
                // The list starts empty here and gets one entry per page in the last switch.
                MissionState.radioButtonResponseHolders = new ArrayList<>();
                break;
            case Checkbox:
                MissionState.checkboxResponseHolders = new ArrayList<>();
                break;
            case EditText:
                MissionState.editTextResponseHolders = new ArrayList<>();
                break;
            case SelectableGrid:
                // Both grid lists are recreated because the last switch picks single or multi from
                // the response type. Only one of them gets filled, and the other stays empty.
                MissionState.selectableGridResponseHolders = new ArrayList<>();
                MissionState.multiSelectableGridResponseHolders = new ArrayList<>();
                break;
            case ColorPalette:
                MissionState.colorPaletteResponseHolders = new ArrayList<>();
                break;
            case ToggleList:
                MissionState.toggleListResponseHolders = new ArrayList<>();
                break;
            case Nested:
                MissionState.nestedResponseHolders = new ArrayList<>();
                break;
            case Tiles:
                // Only one tiles list is recreated, picked by the response type at the component's
                // position. The list that is not picked keeps whatever it held before.
                if (MissionState.missionComponentResponseTypes.get(MissionState.interactiveComponentPosition) == ResponseType.Single)
                    MissionState.tilesResponseHolders = new ArrayList<>();
                else
                    MissionState.multiTilesResopnseHolders = new ArrayList<>();
                break;
            case DataEntry:
                MissionState.dataEntryResponseHolders = new ArrayList<>();
                break;
        }

        // Initializing interactive component's state holder for page adapters
        switch (MissionState.interactiveComponent) {
            // Only grid, palette and tiles have inter-page adapter state. The other components get
            // none here.
            case SelectableGrid:
                // Only the single-select grid state list is created, whatever the grid's response
                // type.
                AdapterStateHolder.pageSingleSelectableGridStateHolders = new ArrayList<>();
                break;
            case ColorPalette:
                AdapterStateHolder.pageColorPaletteStateHolders = new ArrayList<>();
                break;
            case Tiles:
                AdapterStateHolder.pageTilesStateHolders = new ArrayList<>();
                break;
        }

        // Initializing `xxxxStateHolder` which helps to maintain states in INTER-PAGE adapters
        switch (MissionState.interactiveComponent) {
            case SelectableGrid:
                // One fresh state holder per page, so adapter state for page i sits at index i.
                for (int i = 0; i < MissionState.total_mission_pages; i++) {
                    PageSingleSelectableGridStateHolder pageSingleSelectableGridStateHolder = new PageSingleSelectableGridStateHolder();
                    AdapterStateHolder.pageSingleSelectableGridStateHolders.add(pageSingleSelectableGridStateHolder);
                }
                break;
            case ColorPalette:
                for (int i = 0; i < MissionState.total_mission_pages; i++) {
                    PageColorPaletteStateHolder pageColorPaletteStateHolder = new PageColorPaletteStateHolder();
                    AdapterStateHolder.pageColorPaletteStateHolders.add(pageColorPaletteStateHolder);
                }
                break;
            case Tiles:
                for (int i = 0; i < MissionState.total_mission_pages; i++) {
                    PageTilesStateHolder pageTilesStateHolder = new PageTilesStateHolder();
                    AdapterStateHolder.pageTilesStateHolders.add(pageTilesStateHolder);
                }
                break;
        }

        // Initializing interactive component's response holders for all the mission pages according to component type
        switch (MissionState.interactiveComponent) {
            case RadioButton:
                // An empty response means no choice yet. RadioButtonResponseHolder turns it into a
                // "choice" of "".
                for (int i = 0; i < MissionState.total_mission_pages; i++)
                    MissionState.radioButtonResponseHolders.add(new RadioButtonResponseHolder(""));
                break;
            case Checkbox:
                for (int page = 0; page < MissionState.total_mission_pages; page++) {
                    // initializing Checkbox in every page
                    CheckboxResponseHolder pageCheckboxResponseHolders = new CheckboxResponseHolder();

                    // With a position of -1 there is no component to size from. The holder is
                    // still added, but its selection list is never set.
                    if (MissionState.interactiveComponentPosition > -1) {
                        // The checkbox count comes from this page's data at the component
                        // position. The cast throws if that entry is not a CheckboxDataHolder.
                        int total_checkbox_in_group = ((CheckboxDataHolder) MissionState.missionComponentData.get(page).get(MissionState.interactiveComponentPosition)).getData().size();

                        // One false per checkbox keeps index j aligned with option j. For example,
                        // 4 options give [false, false, false, false].
                        ArrayList<Boolean> cb_responses = new ArrayList<>();
                        for (int index = 0; index < total_checkbox_in_group; index++)
                            cb_responses.add(false);

                        pageCheckboxResponseHolders.setCheckSelections(cb_responses);
                    }

                    MissionState.checkboxResponseHolders.add(pageCheckboxResponseHolders);
                }
                break;
            case EditText:
                for (int i = 0; i < MissionState.total_mission_pages; i++)
                    MissionState.editTextResponseHolders.add(new EditTextResponseHolder(""));
                break;
            case SelectableGrid:
                for (int i = 0; i < MissionState.total_mission_pages; i++)
                    if (MissionState.missionComponentResponseTypes.get(MissionState.interactiveComponentPosition) == ResponseType.Multi) {
                        MultiSelectableGridResponseHolder pageMultiSelectableGridResponseHolder = new MultiSelectableGridResponseHolder();
                        // The length comes from the grid's text list.
                        // MultiSelectableGridResponseHolder only reports selections when the two
                        // lengths match.
                        int total_selectable_grid_in_group = ((SelectableGridDataHolder) MissionState.missionComponentData.get(i).get(MissionState.interactiveComponentPosition)).getDataText().size();

                        ArrayList<Boolean> sg_responses = new ArrayList<>();
                        for (int j = 0; j < total_selectable_grid_in_group; j++)
                            sg_responses.add(false);

                        pageMultiSelectableGridResponseHolder.setSelections(sg_responses);
                        MissionState.multiSelectableGridResponseHolders.add(pageMultiSelectableGridResponseHolder);
                    } else
                        MissionState.selectableGridResponseHolders.add(new SelectableGridResponseHolder("", ""));
                break;
            case ColorPalette:
                for (int i = 0; i < MissionState.total_mission_pages; i++)
                    MissionState.colorPaletteResponseHolders.add(new ColorPaletteResponseHolder(""));
                break;
            case ToggleList:
                for (int page = 0; page < MissionState.total_mission_pages; page++) {
                    // initializing Toggle List in every page
                    ToggleListResponseHolder pageToggleListResponseHolders = new ToggleListResponseHolder();

                    // The toggle count comes from this page's ToggleListDataHolder at the
                    // component position.
                    int total_toggle_button_in_group = ((ToggleListDataHolder) MissionState.missionComponentData.get(page).get(MissionState.interactiveComponentPosition)).getData().size();
                    ArrayList<Integer> tl_responses = new ArrayList<>();
                    for (int index = 0; index < total_toggle_button_in_group; index++)
                        tl_responses.add(new Integer(0));

                    pageToggleListResponseHolders.setToggleListSelections(tl_responses);
                    MissionState.toggleListResponseHolders.add(pageToggleListResponseHolders);
                }
                break;
            case Nested:
                for (int i = 0; i < MissionState.total_mission_pages; i++) {
                    NestedResponseHolder responseHolder = new NestedResponseHolder();
                    // If reading or casting the page's nested data throws, the exception is
                    // ignored. The holder is then left with only what was set before the failure,
                    // but it is still added below.
                    try {
                        NestedDataHolder nestedDataHolder = (NestedDataHolder) MissionState.missionComponentData.get(i).get(MissionState.interactiveComponentPosition);

                        // Every nested holder starts as not holding a response.
                        responseHolder.setHoldingResponse(false);
                        responseHolder.setNestedComponentType(nestedDataHolder.getNestedComponentType());

                        switch (nestedDataHolder.getNestedComponentType()) {
                            case RadioButton:
                                responseHolder.setResponseHolder(new RadioButtonResponseHolder(""));
                                break;
                            case Checkbox:
                                // The nested checkbox list is flat across all cells, with one slot
                                // per option summed over the bucket sizes. For example, cells of
                                // size 3 and 2 give 5 false values. This matches the option order
                                // that NestedResponseHolder builds by joining cell options.
                                int total_size = 0;
                                for (NestedCellDataHolder component : nestedDataHolder.getNestedCellDataHolders())
                                    total_size += component.getBucketSize();
                                responseHolder.setResponseHolder(new CheckboxResponseHolder(new ArrayList<Boolean>(Collections.nCopies(total_size, false))));
                                break;
                            case EditText:
                                responseHolder.setResponseHolder(new EditTextResponseHolder(""));
                                break;
                            case ToggleList:
                                // The nested toggle-list holder is created with no selection list.
                                responseHolder.setResponseHolder(new ToggleListResponseHolder());
                                break;
                        }


                    } catch (Exception e) {

                    }

                    // This add sits outside the try, so every page gets an entry even when its
                    // nested data failed to load.
                    MissionState.nestedResponseHolders.add(responseHolder);
                }
                break;
            case Tiles:
                // Any type other than Multi uses the single-tile list.
                if (MissionState.missionComponentResponseTypes.get(MissionState.interactiveComponentPosition) != ResponseType.Multi) {
                    for (int i = 0; i < MissionState.total_mission_pages; i++)
                        MissionState.tilesResponseHolders.add(new TilesResponseHolder(""));
                } else {
                    for (int page = 0; page < MissionState.total_mission_pages; page++) {
                        // initializing Tiles in every page
                        MultiTilesResopnseHolder pageMultiTilesResponseHolder = new MultiTilesResopnseHolder();

                        // The same guard as for checkboxes: with no valid position, the holder
                        // gets no selection list.
                        if (MissionState.interactiveComponentPosition > -1) {
                            // One false per tile, in the order of the page's TilesDataHolder data.
                            int total_tiles_in_group = ((TilesDataHolder) MissionState.missionComponentData.get(page).get(MissionState.interactiveComponentPosition)).getData().size();

                            ArrayList<Boolean> tile_responses = new ArrayList<>();
                            for (int index = 0; index < total_tiles_in_group; index++)
                                tile_responses.add(false);

                            pageMultiTilesResponseHolder.setTileSelections(tile_responses);
                        }

                        MissionState.multiTilesResopnseHolders.add(pageMultiTilesResponseHolder);
                    }
                }
                break;
            case DataEntry:
                // Each page starts with an empty data-entry response.
                for (int i = 0; i < MissionState.total_mission_pages; i++)
                    MissionState.dataEntryResponseHolders.add(new DataEntryResponseHolder(""));
                break;
        }
    }
}
