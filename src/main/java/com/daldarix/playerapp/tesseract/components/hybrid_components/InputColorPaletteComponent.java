/*
 * Renders a color palette question as a grid of colors. extractData stores each page's list of
 * color strings in mission state. initializeResponseHolders resets the static
 * AdapterStateHolder.pageColorPaletteStateHolders list, then for each page appends a
 * PageColorPaletteStateHolder and sets an InputColorPaletteResponseHolder created with null.
 * renderView builds an expanded grid whose InputColorPaletteAdapter is given the page's colors,
 * the page index and the mission interface. The static list is filled by appending, so entry i
 * belongs to page i only when pages are initialized from 0 upward, as initializeResponseHolders
 * does.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.adapter_state_holders.PageColorPaletteStateHolder;
import com.daldarix.playerapp.tesseract.adapters.InputColorPaletteAdapter;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputColorPaletteDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.InputColorPaletteResponseHolder;
import com.daldarix.playerapp.views.customviews.ExpandableHeightGridView;

import java.util.ArrayList;

/**
 * |-------------------------------------------|
 * |-----------COLOR PALETTE BASED COMPONENT---|
 * |-------------------------------------------|
 */

public class InputColorPaletteComponent extends BaseInteractiveComponent {

    public InputColorPaletteComponent(JsonObject dataObject, JsonArray questionBody, String version, MissionStateInterface missionInterface) {
        super(dataObject, questionBody, version, missionInterface);
    }

    public InputColorPaletteComponent(Context context, LinearLayout layoutContainer) {
        super(context, layoutContainer);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ColorPalette;
    }

    @Override
    public void extractData(final JsonObject dataObject, final JsonArray questionBody, final boolean bUpdateTesseract, final String version, final MissionStateInterface missionInterface) {
        /**
         * Non-Nested Data
         */
        /**
         * 2. Extract Data.
         */
        final JsonElement dataElements = dataObject.get(ComponentParser.KEY_DATA);
        // Each page's colors come from resolving that page's question body against the shared data
        // element.
        for (int missionPage = 0; missionPage < missionInterface.getTotalMissionPages(); missionPage++) {
            /**
             * 4. Extract Data According to Question Body .PAGEWISE.
             * InputColorPaletteDataHolder
             */
            ArrayList<String> arrayList = ParsingUtilities.getArraylistFromStringArray(questionBody.getAsJsonArray().get(missionPage).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), dataElements);
            /**
             * 5. SET DATAHOLDER
             */
            missionInterface.setPageDataHolder(missionPage, this, new InputColorPaletteDataHolder(arrayList));
        }
    }

    /**
     * Adds no feedback view, unlike the checkbox and grid components.
     */
    @Override
    public void inflateAndAddViews(final Context context, final LinearLayout layoutContainer) {

    }

    @Override
    public void extractAndApplyData(final Context context, final JsonObject dataObject, final JsonArray questionBody, final int missionPage, final int version, final View view) {

    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(final int missionPage, final MissionState missionState) {
        // Reads the holder back from mission state, where extractData stored it.
        return missionState.getPageDataHolder(missionPage, this);
    }

    /**
     * The shared static list is replaced before the loop, so entries from an earlier call are
     * dropped and the appended entries start again at index 0.
     */
    @Override
    public void initializeResponseHolders(final String version, final MissionStateInterface missionInterface) {
        /**
         * 3.PageState Setup For JSON ADAPTER
         */
        AdapterStateHolder.pageColorPaletteStateHolders = new ArrayList<>();
        for (int missionPage = 0; missionPage < missionInterface.getTotalMissionPages(); missionPage++) {
            initializePageResponseHolder(missionPage, version, missionInterface);
        }
    }

    /**
     * Calling this alone for one page appends another state holder instead of replacing that
     * page's entry.
     */
    @Override
    public void initializePageResponseHolder(final int missionPage, final String version, final MissionStateInterface missionInterface) {
        /**
         * 3.PageState Setup For Color Palette JSON ADAPTER
         */
        AdapterStateHolder.pageColorPaletteStateHolders.add(new PageColorPaletteStateHolder());
        // No color is selected at first; the response holder is created with null.
        final InputColorPaletteResponseHolder inputColorPaletteResponseHolder = new InputColorPaletteResponseHolder(null);
        inputColorPaletteResponseHolder.setVersion(version);
        missionInterface.setResponseHolder(missionPage, inputColorPaletteResponseHolder);
    }

    @Override
    public void renderView(final Context context, final LinearLayout layoutContainer, final LayoutInflater inflater, final MissionStateInterface missionInterface,final MissionContentFragment mQuestionFragmentInstance,final int missionPage) {

        // The grid is set not to act as a scroll container and is put in expanded mode, with
        // wrap-content height inside layoutContainer.
        final ExpandableHeightGridView expandableHeightGridView = new ExpandableHeightGridView(context);
        final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        expandableHeightGridView.setLayoutParams(layoutParams);
        // The column count comes from resources, so it can differ between device configurations.
        expandableHeightGridView.setNumColumns(context.getResources().getInteger(R.integer.color_palette_columns));
        // These spacings are raw pixels, not dp, so they look smaller on denser screens.
        expandableHeightGridView.setHorizontalSpacing(5);
        expandableHeightGridView.setVerticalSpacing(25);
        // AUTO_FIT width with STRETCH_COLUMN_WIDTH spreads the fixed number of columns evenly
        // across the available width.
        expandableHeightGridView.setColumnWidth(GridView.AUTO_FIT);
        expandableHeightGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        expandableHeightGridView.setScrollContainer(false);
        expandableHeightGridView.setExpanded(true);

        final InputColorPaletteDataHolder inputColorPaletteDataHolder = (InputColorPaletteDataHolder) missionInterface.getDataHolder(missionPage, this);
        final ArrayList<String> arrayColors = inputColorPaletteDataHolder.getData();
        // The adapter gets the page index and mission interface along with the colors, so it can
        // reach this page's state on its own.
        final InputColorPaletteAdapter inputColorGridAdapter = new InputColorPaletteAdapter(context, missionPage, missionInterface, arrayColors);
        expandableHeightGridView.setAdapter(inputColorGridAdapter);
        layoutContainer.addView(expandableHeightGridView);
    }

    @Override
    public void onPause(final Context context, final int missionPage) {

    }

    @Override
    public void onResume(final Context context, final int missionPage) {

    }

    @Override
    public void onDestroy(final Context context, final int missionPage) {

    }

    @Override
    public void onDestroyView(final Context context, final int missionPage) {

    }

    @Override
    public void onDetach(final Context context, final int missionPage) {

    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final Context context, final int missionPage) {

    }

    @Override
    public void onAttach(final Context context, final int missionPage) {

    }
}
