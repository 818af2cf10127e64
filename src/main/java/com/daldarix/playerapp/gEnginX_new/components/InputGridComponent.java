/*
 * Renders a grid question for each page of a mission, where each cell pairs a text with an
 * optional image. Single or multiple selection is chosen from the component's response type.
 * extractData builds per-page text, image and large-image lists. In multi-select mode, renderView
 * fills a SpaceListView with InputMultiSelectableGridViewAdapter. In single-select mode, it builds
 * a SelectableGrid of cells sized from the screen width, restores the stored choice, and records
 * each new choice in the page's SelectableGridResponseHolder. initializeResponseHolders resets the
 * static single-grid state list and appends one response holder per page that matches the mode.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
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
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.PageSingleSelectableGridStateHolder;
import com.daldarix.playerapp.gEnginX_new.adapters.InputMultiSelectableGridViewAdapter;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputGridDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.gEnginX_new.response_holders.MultiSelectableGridResponseHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.SelectableGridResponseHolder;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;

import java.util.ArrayList;

public class InputGridComponent extends BaseInteractiveComponent {

    /**
     * Set in extractData from the response type. It picks the render path and the response holder
     * type.
     */
    public boolean isMultiSelectable;
    public ArrayList<InputGridDataHolder> data;


    public InputGridComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SelectableGrid;
    }

    @Override
    public void extractData(final JsonObject componentJson, final JsonArray gEnginXcontent) {
        data = new ArrayList<>();

        // The response type key must be present, since this line sits outside any try.
        // "MULTISELECT" in any case enables multi-select; any other value gives single-select.
        if (componentJson.get(ComponentParser.KEY_RESPONSE_TYPE).getAsString().equalsIgnoreCase("MULTISELECT")) {
            isMultiSelectable = true;
        } else isMultiSelectable = false;

        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);
        for (int page = 0; page < MissionState.total_mission_pages; page++) {

            try {
                JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

                // Each list is parsed separately, so a missing text list does not discard the
                // images.
                ArrayList<String> arrayListText;
                try {
                    arrayListText = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "text");
                } catch (Exception e1) {
                    arrayListText = new ArrayList<>();
                }

                ArrayList<String> arrayListImage;
                try {
                    arrayListImage = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "image");
                } catch (Exception e) {
                    arrayListImage = new ArrayList<>();
                }

                ArrayList<String> arrayListImageLarge;
                try {
                    arrayListImageLarge = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "image_large");
                } catch (Exception e) {
                    // Without a large-image list, the regular image list is reused.
                    arrayListImageLarge = arrayListImage;
                }

                data.add(new InputGridDataHolder(arrayListText, arrayListImage, arrayListImageLarge));

            } catch (Exception e) {
                // If the page or its question body cannot be read, all three lists are empty and
                // the page renders no cells.
                data.add(new InputGridDataHolder(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()));
            }
        }
    }

    @Override
    public LinearLayout renderView(Context context, final int pageNum) {

        int margin = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        // dataList and urlList are read by the same index; urlList may be shorter than dataList,
        // and cells past its end get no image.
        final ArrayList<String> dataList = data.get(pageNum).getArrayText();
        final ArrayList<String> urlList = data.get(pageNum).getArrayImage();

        if (isMultiSelectable) {
            LinearLayout container = new LinearLayout(context);
            LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container_params.setMargins(margin, margin, margin, 0);
            container.setLayoutParams(container_params);
            container.setGravity(Gravity.CENTER);


            SpaceListView spacegrid = new SpaceListView(context);
            spacegrid.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            spacegrid.setScrollContainer(false);
            spacegrid.setExpanded(true);
            spacegrid.setSelector(new StateListDrawable());
            spacegrid.setCacheColorHint(Color.parseColor("#00000000"));
            spacegrid.setAdapter(new InputMultiSelectableGridViewAdapter(context, pageNum, dataList, urlList));


            container.addView(spacegrid);


            return container;
        } else {
            LinearLayout container = new LinearLayout(context);
            LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container_params.setMargins(margin, margin, margin, 0);
            container.setLayoutParams(container_params);
            container.setGravity(Gravity.CENTER);

            final SelectableGrid selectableGrid = new SelectableGrid(context);

            // Read once before the cells are built; it gates the cast to
            // SelectableGridResponseHolder below.
            boolean hasResponse = MissionState.responseHolders.get(pageNum).isHoldingResponse();

            for (int index = 0; index < dataList.size(); index++) {

                // An image URL is requested only for indexes that have an image entry.
                String luigi_url = index < urlList.size() ? LuigiClient.getUrl(context, urlList.get(index), ImageTypes.REQ_TYPES[0]) : null;
                CellSelectableGrid cellSelectableGrid = new CellSelectableGrid(context);
                cellSelectableGrid.setText(dataList.get(index));
                if (index < urlList.size()) cellSelectableGrid.setImageResource(context, luigi_url);
                cellSelectableGrid.registerSelectableGrid(selectableGrid);
                cellSelectableGrid.setPadding(10, 10, 10, 10);

                int screenResolution = getScreenResolution(context);

                // Each cell is half the screen width minus 17% of the screen width, with height at
                // a 10:17 ratio. For a 1080 px screen: 540 - 183 = 357 wide, and 357*10/17 = 210
                // high.
                int layoutWidth = screenResolution / 2 - (int) (screenResolution * .17);
                int layoutHeight = layoutWidth * 10 / 17;

                cellSelectableGrid.setLayoutDimensions(layoutWidth, layoutHeight);

                // Marks the cell whose index matches the stored position, restoring the previous
                // single choice.
                if (hasResponse && ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).getPosition() == index) {
                    cellSelectableGrid.setCheckedLocally(true);
                }
                selectableGrid.addCell(cellSelectableGrid);
            }

            // Writes the chosen text, the image URL (null when that index has no image) and the
            // position into the page's existing holder.
            selectableGrid.setSgGroupCheckedChangeListener(new SelectableGrid.SgGroupCheckedChangeListener() {
                @Override
                public void onSgGroupCheckedChanged(SelectableGrid selectableGrid, int checkedCellId, int indexCheckedCell) {
                    ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).setSelectedText(dataList.get(indexCheckedCell));
                    ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).setSelectedImageUrl(indexCheckedCell < urlList.size() ? urlList.get(indexCheckedCell) : null);
                    ((SelectableGridResponseHolder) MissionState.responseHolders.get(pageNum)).setPosition(indexCheckedCell);
                }
            });

            container.addView(selectableGrid);

            return container;
        }
    }

    /**
     * Returns the default display's width in pixels, via the WindowManager service.
     */
    private static int getScreenResolution(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;

        return widthPixels;
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        // Replaces the static single-grid state list, discarding earlier entries before one entry
        // per single-select page is appended.
        AdapterStateHolder.pageSingleSelectableGridStateHolders = new ArrayList<>();

        for(int page=0; page<MissionState.total_mission_pages; page++) {
            initializePageResponseHolder(page);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        if (isMultiSelectable) {
            // The multi-select list is sized by the number of image entries. For example, a page
            // with 4 images starts with four unchecked entries.
            int num_data = data.get(pageNum).getArrayImage().size();

            ArrayList<Boolean> initialSelections = new ArrayList<Boolean>();
            for (int i = 0; i < num_data; i++) initialSelections.add(false);
            MissionState.responseHolders.add(new MultiSelectableGridResponseHolder(initialSelections));
        } else {
            AdapterStateHolder.pageSingleSelectableGridStateHolders.add(new PageSingleSelectableGridStateHolder());
            // A single-select page starts with null text and a null image until a cell is chosen.
            MissionState.responseHolders.add(new SelectableGridResponseHolder(null, null));
        }
    }
}
