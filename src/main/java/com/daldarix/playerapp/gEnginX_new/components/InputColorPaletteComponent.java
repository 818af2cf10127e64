/*
 * Renders a colour-palette question for each page of a mission. extractData reads a list of colour
 * code strings per page from the content array, and renderView shows one page's list in a grid
 * filled by InputColorPaletteAdapter, which receives the page number. initializeResponseHolders
 * resets the static per-page palette state list and appends one state holder and one empty
 * response holder per page. extractData must run before rendering or initialization, since both
 * index data by page.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.PageColorPaletteStateHolder;
import com.daldarix.playerapp.gEnginX_new.adapters.InputColorPaletteAdapter;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputColorPaletteDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.gEnginX_new.response_holders.InputColorPaletteResponseHolder;
import com.daldarix.playerapp.views.customviews.ExpandableHeightGridView;

import java.util.ArrayList;

public class InputColorPaletteComponent extends BaseInteractiveComponent {


    /**
     * One holder per page, indexed by page number.
     */
    public ArrayList<InputColorPaletteDataHolder> data;

    public InputColorPaletteComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ColorPalette;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        // The data tag tells ParsingUtilities where the colour strings sit inside each page's
        // question body.
        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            try {
                JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                ArrayList<String> colors = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);
                data.add(new InputColorPaletteDataHolder(colors));
            } catch (Exception e) {
                // A page that fails to parse gets an empty colour list, which keeps later pages at
                // their own index.
                data.add(new InputColorPaletteDataHolder(new ArrayList<String>()));
            }
        }
    }

    @Override
    public LinearLayout renderView(Context context, int pageNum) {

        ArrayList<String> colorCodeList = data.get(pageNum).getData();

        int padding = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        LinearLayout linearLayout = new LinearLayout(context);
        // -1 is MATCH_PARENT. The same dimension is used for the left, top and right margins; the
        // bottom margin is 0.
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_params.setMargins(padding, padding, padding, 0);
        linearLayout.setLayoutParams(ll_params);

        ExpandableHeightGridView grid = new ExpandableHeightGridView(context);
        grid.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.WRAP_CONTENT));

        // The column count comes from an integer resource. The spacing values are raw pixels, and
        // STRETCH_COLUMN_WIDTH widens the columns to fill the row.
        grid.setNumColumns(context.getResources().getInteger(R.integer.color_palette_columns));
        grid.setHorizontalSpacing(5);
        grid.setVerticalSpacing(25);
        grid.setColumnWidth(GridView.LayoutParams.MATCH_PARENT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setScrollContainer(false);
        grid.setExpanded(true);
        // The adapter gets the page number alongside the colour list.
        grid.setAdapter(new InputColorPaletteAdapter(context, pageNum, 0, colorCodeList));

        linearLayout.addView(grid);
        return linearLayout;
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        // Replaces the static state list, discarding any earlier entries before one entry per page
        // is appended below.
        AdapterStateHolder.pageColorPaletteStateHolders = new ArrayList<>();

        for(int page=0; page<MissionState.total_mission_pages; page++) {
            initializePageResponseHolder(page);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        // The state holder and the response holder are appended together, so both lists grow in
        // page order.
        AdapterStateHolder.pageColorPaletteStateHolders.add(new PageColorPaletteStateHolder());
        // The response starts with a null value until a colour is chosen.
        MissionState.responseHolders.add(new InputColorPaletteResponseHolder(null));
    }


}
