/*
 * Parses a list of color code strings for each mission page and shows them as a non-scrolling grid
 * that the player picks from. extractData builds one data holder per page by reading the
 * component's data tag out of each page's question body, so the data index matches the page
 * number. initializeResponseHolders then appends one palette state holder and one empty response
 * holder per page to the static lists in AdapterStateHolder and MissionState. renderView reads the
 * page's colors and wraps an InputColorPaletteAdapter grid in a LinearLayout, leaving selection
 * handling to that adapter. data stays null until extractData runs, so it must come before
 * getPageDataHolder or renderView.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.adapter_state_holders.PageColorPaletteStateHolder;
import com.daldarix.playerapp.tesseract.adapters.InputColorPaletteAdapter;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputColorPaletteDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.InputColorPaletteResponseHolder;
import com.daldarix.playerapp.views.customviews.ExpandableHeightGridView;

import java.util.ArrayList;

public class InputColorPaletteComponent extends BaseInteractiveComponent {
    // abstract_mission_data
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

        // The same tag from the component JSON is used on every page; only the page's question
        // body changes.
        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);
        // gEnginXcontent must hold at least total_mission_pages entries, because each index up to
        // that count is read.
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
            ArrayList<String> colors = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);

            data.add(new InputColorPaletteDataHolder(colors));
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        // pageNum is a zero-based index into data; anything at or past total_mission_pages throws
        // IndexOutOfBoundsException.
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        // Replaces the static palette state list, dropping any earlier entries, before one entry
        // per page is appended below.
        AdapterStateHolder.pageColorPaletteStateHolders = new ArrayList<>();
        for (int page = 0; page < MissionState.total_mission_pages; page++)
            initializePageResponseHolder(page);
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        AdapterStateHolder.pageColorPaletteStateHolders.add(new PageColorPaletteStateHolder());
        // The entry is appended to the shared list, not set by index, and starts with a null
        // response until the adapter records a color.
        MissionState.responseHolders.add(new InputColorPaletteResponseHolder(null));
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
        // Linearlayout to be returned
        LinearLayout linearLayout;

        // The color strings for this page, in the order the adapter will lay them out.
        ArrayList<String> colorCodeList = data.get(pageNum).getData();

        // getDimension returns a float pixel size; the cast truncates it, so 24.8 becomes 24.
        int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
        // set linearlayout proper parameters
        linearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins on the sides and top only; the bottom is zero.
        params.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(params);

        ExpandableHeightGridView grid = new ExpandableHeightGridView(context);
        // Set layout parameters of grid

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        grid.setLayoutParams(layoutParams);


        // The column count comes from an integer resource rather than a fixed number.
        grid.setNumColumns(context.getResources().getInteger(R.integer.color_palette_columns));

        grid.setHorizontalSpacing(5);

        grid.setVerticalSpacing(25);
        // With a fixed column count, STRETCH_COLUMN_WIDTH spreads the columns across the full grid
        // width.
        grid.setColumnWidth(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setScrollContainer(false);
        grid.setExpanded(true);


        InputColorPaletteAdapter inputColorPaletteAdapter = new InputColorPaletteAdapter(context, pageNum, 0, colorCodeList);
        grid.setAdapter(inputColorPaletteAdapter);

        linearLayout.addView(grid);
        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }
}
