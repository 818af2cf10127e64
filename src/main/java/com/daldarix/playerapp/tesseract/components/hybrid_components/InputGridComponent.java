/*
 * Shows a grid of text and image items that works as single-select or multi-select, depending on
 * the response type read in extractData. extractData stores an InputGridDataHolder of text, image
 * and large-image lists for each page in mission state. initializePageResponseHolder then builds
 * either a list of false flags sized to the images, or a SelectableGridResponseHolder plus a
 * PageSingleSelectableGridStateHolder appended to a static list. renderView lays the items out in
 * a two-column RecyclerView through InputMultiSelectableGridViewAdapter. extractData must run
 * first, since both isMultiSelectable and the page holders come from it.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.FeedbackInflater;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.adapter_state_holders.PageSingleSelectableGridStateHolder;
import com.daldarix.playerapp.tesseract.adapters.InputMultiSelectableGridViewAdapter;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputGridDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.MultiSelectableGridResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.SelectableGridResponseHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * |-------------------------------------------|
 * |-----------SELECTABLE GRID BASED COMPONENT-|
 * |----------INPUT -SINGLE SELECT-------------|
 * |----------INPUT -MULTI SELECT--------------|
 * |----------IMAGE/TEXT-----------------------|
 * |-------------------------------------------|
 */

public class InputGridComponent extends BaseInteractiveComponent {

    /**
     * True only when the response type equals MULTISELECT in any case; any other value gives
     * single select. An absent response type key makes extractData throw when it calls
     * getAsString.
     */
    private boolean isMultiSelectable;

    public InputGridComponent(JsonObject dataObject, JsonArray questionBody, String version, MissionStateInterface missionInterface) {
        super(dataObject, questionBody, version, missionInterface);
    }

    public InputGridComponent(Context context, LinearLayout layoutContainer) {
        super(context, layoutContainer);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SelectableGrid;
    }

    @Override
    public void extractData(final JsonObject dataObject, final JsonArray questionBody, final boolean bUpdateTesseract, final String version, final MissionStateInterface missionInterface) {

        /**
         * Non-Nested Data
         */
        /**
         * 1a - Extract Response Type
         */
        isMultiSelectable = dataObject.get(ComponentParser.KEY_RESPONSE_TYPE).getAsString().equalsIgnoreCase("MULTISELECT");
        /**
         * 2. Extract Data.
         */
        final JsonElement dataElement = dataObject.get(ComponentParser.KEY_DATA);
        for (int missionPage = 0; missionPage < missionInterface.getTotalMissionPages(); missionPage++) {
            /**
             * 4. Extract Data According to Question BodyPAGEWISE.
             * SELECTABLE GRID DATA - InputGridDataHolder
             */
            final JsonElement questionData = questionBody.getAsJsonArray().get(missionPage).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            ArrayList<String> arrayText;
            try {
                /**
                 * For Text
                 */
                arrayText = ParsingUtilities.getGridDataofTypeFromTag(questionData.getAsJsonObject(), dataElement, "text");
            } catch (Exception e) {
                // A parsing failure leaves an empty text list instead of aborting the page.
                arrayText = new ArrayList<>();
            }
            ArrayList<String> arrayImages;
            try {
                /**
                 * For Image
                 */
                arrayImages = ParsingUtilities.getGridDataofTypeFromTag(questionData.getAsJsonObject(), dataElement, "image");
            } catch (Exception e) {
                arrayImages = new ArrayList<>();
            }
            ArrayList<String> arrayImagesLarge;
            try {
                /**
                 * Large Image
                 */
                arrayImagesLarge = ParsingUtilities.getGridDataofTypeFromTag(questionData.getAsJsonObject(), dataElement, "image_large");
            } catch (Exception e) {
                // Large images fall back to the small-image list, so each small image still has a
                // large entry when only the large list fails to parse.
                arrayImagesLarge = arrayImages;
            }
            // Stored in mission state, where getPageDataHolder and renderView read it back.
            missionInterface.setPageDataHolder(missionPage, this, new InputGridDataHolder(arrayText, arrayImages, arrayImagesLarge));
        }
    }

    @Override
    public void inflateAndAddViews(final Context context, final LinearLayout layoutContainer) {
        // Adds the shared feedback view; the grid itself is added later by renderView.
        layoutContainer.addView(FeedbackInflater.getFeedbackView(context));
    }

    @Override
    public void extractAndApplyData(final Context context, final JsonObject dataObject, final JsonArray questionBody, final int missionPage, final int version, final View view) {
        FeedbackInflater.bindListFeedbackView(context, view, questionBody.get(missionPage).getAsJsonObject(), this,false);
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(final int missionPage, final MissionState missionState) {
        return missionState.getPageDataHolder(missionPage, this);
    }

    /**
     * The shared static list of single-select states is replaced before the loop, so the entries
     * appended next start at index 0.
     */
    @Override
    public void initializeResponseHolders(final String version, final MissionStateInterface missionInterface) {
        /**
         * 3.PageState Setup For JSON ADAPTER
         */
        AdapterStateHolder.pageSingleSelectableGridStateHolders = new ArrayList<>();
        for (int missionPage = 0; missionPage < missionInterface.getTotalMissionPages(); missionPage++) {
            initializePageResponseHolder(missionPage, version, missionInterface);
        }
    }

    @Override
    public void initializePageResponseHolder(final int missionPage, final String version, final MissionStateInterface missionInterface) {
        // In multi-select, one flag per image is created, for example 6 images give 6 false
        // entries; a page with no images gets an empty list.
        if (isMultiSelectable) {
            /**
             * 4A MULTI SELECT
             */
            final InputGridDataHolder inputGridDataHolder = (InputGridDataHolder) missionInterface.getDataHolder(missionPage, this);
            MultiSelectableGridResponseHolder multiSelectableGridResponseHolder = new MultiSelectableGridResponseHolder(new ArrayList<Boolean>(Collections.nCopies(inputGridDataHolder.getArrayImage().size(), false)));
            multiSelectableGridResponseHolder.setVersion(version);
            missionInterface.setResponseHolder(missionPage, multiSelectableGridResponseHolder);
        } else {
            /**
             * 4b SINGLE SELECT
             */
            /**
             * 3.PageState Setup For Single Select Grid JSON ADAPTER
             */
            AdapterStateHolder.pageSingleSelectableGridStateHolders.add(new PageSingleSelectableGridStateHolder());
            // An adapter state holder is appended only in the single-select branch, so the static
            // list stays empty for multi-select grids. The response holder starts with both values
            // null.
            SelectableGridResponseHolder selectableGridResponseHolder = new SelectableGridResponseHolder(null, null);
            selectableGridResponseHolder.setVersion(version);
            missionInterface.setResponseHolder(missionPage, selectableGridResponseHolder);
        }
    }

    @Override
    public void renderView(final Context context, final LinearLayout layoutContainer, final LayoutInflater inflater, final MissionStateInterface missionInterface,final MissionContentFragment mQuestionFragmentInstance,final int missionPage) {
        /**
         * 7.SELECTABLE GRID VIEW
         */
        RecyclerView mRecyclerView = new RecyclerView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setScrollContainer(false);
        // The grid always has two columns, whatever the item count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        /**
         * 8.Adapter Of GridItems
         * {@link InputMultiSelectableGridViewAdapter}
         */
        MissionActivity missionActivity = null;
        // A failed cast is caught and ignored, which leaves missionActivity null.
        try {
            missionActivity = (MissionActivity) context;
        } catch (Exception e) {
        }
        final InputGridDataHolder inputGridDataHolder = (InputGridDataHolder) missionInterface.getDataHolder(missionPage, this);
        ArrayList<String> arrayText = inputGridDataHolder.getArrayText();
        ArrayList<String> arrayImages = inputGridDataHolder.getArrayImage();
        // Without a MissionActivity as the context, no adapter is set and the grid is added with
        // no items.
        if (missionActivity != null) {
            // Both lists and the selection mode go to one adapter, which handles single and multi
            // select alike.
            final InputMultiSelectableGridViewAdapter inputGridViewAdapter = new InputMultiSelectableGridViewAdapter(context, missionInterface, missionPage, arrayText, arrayImages, isMultiSelectable, missionActivity);
            mRecyclerView.setAdapter(inputGridViewAdapter);
        }
        layoutContainer.addView(mRecyclerView);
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
