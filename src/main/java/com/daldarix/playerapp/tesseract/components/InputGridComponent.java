/*
 * Turns per-page grid data (text, image and large-image lists) into either a multi-select list or
 * a single-select image grid, and records the player's choice. extractData reads the response type
 * once to set isMultiSelectable, then builds one InputGridDataHolder per page.
 * initializePageResponseHolder and renderView both branch on that flag, so the response holder
 * kind and the view kind always match for a page. In single-select mode renderView restores any
 * earlier pick from MissionState.responseHolders. Its listener then writes the tapped cell's text,
 * image URL and index back to the same holder and logs an analytics tap event. extractData must
 * run before the other methods, since data and the flag are set only there.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrivan.spaceviews.SpaceListView;
import com.telvilix.zenrivan.CellSelectableGrid;
import com.telvilix.zenrivan.SelectableGrid;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventMissionTap;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.adapter_state_holders.PageSingleSelectableGridStateHolder;
import com.daldarix.playerapp.tesseract.adapters.InputMultiSelectableGridViewAdapter;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputGridDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.MultiSelectableGridResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.SelectableGridResponseHolder;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;

import java.util.ArrayList;

public class InputGridComponent extends BaseInteractiveComponent {
    // abstract_mission_data
    public ArrayList<InputGridDataHolder> data;

    /**
     * Decides the response holder type and the view built for every page, so it must be set before
     * initializePageResponseHolder or renderView.
     */
    public boolean isMultiSelectable;

    public InputGridComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SelectableGrid;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();

        // The match ignores case, so "multiselect" also counts; any other value means
        // single-select. If the key is absent, get returns null and getAsString throws.
        if (componentJson.get(ComponentParser.KEY_RESPONSE_TYPE).getAsString().equalsIgnoreCase("MULTISELECT")) {
            isMultiSelectable = true;
        } else {
            isMultiSelectable = false;
        }

        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
            // All three lookups below read from the question body rather than the whole page
            // object.
            jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            ArrayList<String> arrayListText;
            ArrayList<String> arrayListImage;
            ArrayList<String> arrayListImageLarge;
            // Each lookup fails on its own, so a page with images but no text still gets its
            // images, with an empty text list.
            try {
                arrayListText = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "text");
            } catch (Exception e) {
                arrayListText = new ArrayList<>();
            }
            try {
                arrayListImage = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "image");
            } catch (Exception e) {
                arrayListImage = new ArrayList<>();
            }
            try {
                arrayListImageLarge = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "image_large");
            } catch (Exception e) {
                // Without large images, the normal image list object itself is reused, so both
                // fields hold the same list.
                arrayListImageLarge = arrayListImage;
            }

            data.add(new InputGridDataHolder(arrayListText, arrayListImage, arrayListImageLarge));
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        // Only single-select pages append to this list, so in multi-select mode it stays empty.
        AdapterStateHolder.pageSingleSelectableGridStateHolders = new ArrayList<>();
        for (int page = 0; page < MissionState.total_mission_pages; page++)
            initializePageResponseHolder(page);
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        if (isMultiSelectable) {
            // The number of selectable items is taken from the image list, giving one false flag
            // per image; e.g. 4 images produce four false flags.
            int num_data = data.get(pageNum).getArrayImage().size();

            ArrayList<Boolean> initialSelections = new ArrayList<>();
            for (int i = 0; i < num_data; i++)
                initialSelections.add(false);

            MissionState.responseHolders.add(new MultiSelectableGridResponseHolder(initialSelections));
        } else {
            AdapterStateHolder.pageSingleSelectableGridStateHolders.add(new PageSingleSelectableGridStateHolder());
            // Text and image URL both start null until a cell is tapped.
            MissionState.responseHolders.add(new SelectableGridResponseHolder(null, null));
        }
    }

    @Override
    public void onResume(Context context, int pageNum) {

    }

    @Override
    public void onPause(Context context, int pageNum) {

    }

    @Override
    public void onDetach(Context context, int pageNum) {

    }

    @Override
    public void onDestroy(Context context, int pageNum) {

    }

    @Override
    public void onDestroyView(Context context, int pageNum) {

    }

    @Override
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, int pageNum) {
        Context context = fragment.getContext();

        int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
        // Linearlayout to be returned
        LinearLayout linearLayout;

        // Text and image lists are paired by index. The single-select loop runs over the text list
        // and indexes urlList with the same index, so urlList must be at least as long.
        final ArrayList<String> dataList = data.get(pageNum).getArrayText();
        final ArrayList<String> urlList = data.get(pageNum).getArrayImage();
        LinearLayout.LayoutParams params;
        if (isMultiSelectable) {
            // set linearlayout proper parameters
            linearLayout = new LinearLayout(context);

            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, 0);
            linearLayout.setLayoutParams(params);
            linearLayout.setGravity(Gravity.CENTER);

            // Multi selectable list inside above LinearLayout

            SpaceListView spacegrid = new SpaceListView(context);

            // Set layout parameters of grid
            spacegrid.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            spacegrid.setScrollContainer(false);
            spacegrid.setExpanded(true);
            // An empty StateListDrawable removes the list's default tap highlight.
            spacegrid.setSelector(new StateListDrawable());
            // A fully transparent cache color hint stops the list painting a solid background
            // behind its rows while scrolling.
            spacegrid.setCacheColorHint(Color.parseColor("#00000000"));

            // Set Adapter on Grid
            InputMultiSelectableGridViewAdapter multiSelectableGridViewAdapter = new InputMultiSelectableGridViewAdapter(context, pageNum, dataList,
                    urlList);
            spacegrid.setAdapter(multiSelectableGridViewAdapter);

            linearLayout.addView(spacegrid);
        } else {
            // Single Selectable Grid

            // set linearlayout proper parameters
            linearLayout = new LinearLayout(context);

            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, 0);
            linearLayout.setLayoutParams(params);
            linearLayout.setGravity(Gravity.CENTER);

            // Single Selectabale Grid inside above LinearView
            final SelectableGrid selectableGrid = new SelectableGrid(context);

            // Read once before the loop; it tells the loop whether a previous selection exists to
            // restore.
            boolean hasResponse = MissionState.responseHolders.get(pageNum).isHoldingResponse();

            for (int index = 0; index < dataList.size(); index++) {
                // Builds the image URL for this cell from its raw image entry through LuigiClient,
                // using the first entry of ImageTypes.REQ_TYPES.
                String luigi_url = LuigiClient.getUrl(context, urlList.get(index), ImageTypes.REQ_TYPES[0]);
                CellSelectableGrid cellSelectableGrid = new CellSelectableGrid(context);
                cellSelectableGrid.setText(dataList.get(index));
                // The cell loads its image from the URL built above.
                cellSelectableGrid.setImageResource(context, luigi_url);
                // Registering the cell with the grid lets the grid's checked-change listener
                // receive taps on it.
                cellSelectableGrid.registerSelectableGrid(selectableGrid);
                cellSelectableGrid.setPadding(10, 10, 10, 10);

                // Image is 17x10
                int screenResolution = getScreenResolution(context);
                // Half the width, less 17% of the width. For 1080 px this is 540 - (int) 183.6 =
                // 357. Height keeps a 17:10 ratio: 357 * 10 / 17 = 210 with integer division.
                int layoutWidth = screenResolution / 2 - (int) (0.17 * screenResolution);
                int imgHeight = layoutWidth * 10 / 17;
                cellSelectableGrid.setLayoutDimensions(layoutWidth, imgHeight);

                // The && short-circuits, so getPosition is consulted only when a response is held.
                // The cast depends on initializePageResponseHolder having added a
                // SelectableGridResponseHolder for single-select pages.
                if (hasResponse && ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).getPosition() == index)
                    cellSelectableGrid.setCheckedLocally(true);

                selectableGrid.addCell(cellSelectableGrid);
            }

            // indexCheckedCell indexes both dataList and urlList, so the stored text, URL and
            // position always describe the same cell.
            selectableGrid.setSgGroupCheckedChangeListener(new SelectableGrid.SgGroupCheckedChangeListener() {
                @Override
                public void onSgGroupCheckedChanged(SelectableGrid sg, int checkedCellId, int indexCheckedCell) {
                    ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).setSelectedText(dataList.get(indexCheckedCell));
                    ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).setSelectedImageUrl(urlList.get(indexCheckedCell));
                    ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).setPosition(indexCheckedCell);
                    // The question id is looked up with mission_current_page - 1, so that counter
                    // is taken as 1-based. The tapped index is sent as a string.
                    EventMissionTap.Builder.getBuild().setMicroTaskId(MissionState.microTaskId)
                            .setMissionId(MissionState.missionId)
                            .setAction("select")
                            .setComponentLabel("input_grid_single")
                            .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1))
                            .setTappedOn("" + indexCheckedCell)
                            .push();
                }
            });

            linearLayout.addView(selectableGrid);
        }
        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }

    /**
     * Returns the display width in pixels from the default display's metrics, not a full
     * resolution.
     */
    private static int getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        return width;
    }
}
