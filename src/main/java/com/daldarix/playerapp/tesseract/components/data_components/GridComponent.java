/*
 * Shows a two-column grid of image and text cells. Like the other components, it fills either from
 * per-page GridDataHolders, built by extractData and read by renderView, or by replacing the
 * adapter of an empty RecyclerView made by inflateAndAddViews, in extractAndApplyData. Both paths
 * parse a text list and an image list from KEY_DATA against a question body. Both decide whether
 * default labels appear, and pass forceQ to StaticGridViewAdapter.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.adapters.StaticGridViewAdapter;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.GridDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;

import java.util.ArrayList;

public class GridComponent extends BaseComponent {
    /**
     * Quality value given to StaticGridViewAdapter; KEY_FORCE_Q is read after KEY_FORCE_HQ and so
     * takes precedence.
     */
    public String forceQ;


    public GridComponent(JsonObject keyValue,JsonArray questionDataField,String nodeInputKey,MissionStateInterface missionStateHelper) {
        super(keyValue, questionDataField, true, nodeInputKey, missionStateHelper);
    }

    public GridComponent(Context context, LinearLayout renderLayout) {
        super(context, renderLayout);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Grid;
    }

    @Override
    public void extractData(JsonObject keyValue, JsonArray questionDataField, boolean setQuestionDataHolder, String nodeInputKey, MissionStateInterface missionStateHelper) {
        // set the query parameter for image type
        try {
            if (keyValue.has(ComponentParser.KEY_FORCE_HQ)) {
                // On this path a true flag gives "xlarge", while extractAndApplyData maps the same
                // flag to "original".
                forceQ = keyValue.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean()?"xlarge":"";
            }
        } catch (Exception e) {

        }

        try {
            if (keyValue.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = keyValue.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {

        }

        // The whole KEY_DATA element is passed on, and getGridDataofTypeFromTag picks the text or
        // image parts by tag.
        JsonElement dataFromElement = keyValue.get(ComponentParser.KEY_DATA);


        // One holder per page; questionDataField needs an entry for every page index, or get(i)
        // throws.
        for (int i = 0; i < missionStateHelper.getTotalMissionPages(); i++) {

            JsonObject nodeDataAdapter = questionDataField.getAsJsonArray().get(i).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            ArrayList<String> textArray;
            ArrayList<String> imageArray;

            // If parsing fails for either list, that list becomes empty, so the grid still builds,
            // for example with images and no text.
            try {
                textArray = ParsingUtilities
                        .getGridDataofTypeFromTag(nodeDataAdapter, dataFromElement, "text");
            } catch (Exception ex) {
                textArray = new ArrayList<>();
            }
            try {
                imageArray = ParsingUtilities
                        .getGridDataofTypeFromTag(nodeDataAdapter, dataFromElement, ComponentParser.KEY_IMAGE);
            } catch (Exception ex) {
                imageArray = new ArrayList<>();
            }
            GridDataHolder gridDataHolder = new GridDataHolder(textArray, imageArray);

            // Stored under this page and component for renderView to fetch.
            missionStateHelper.setPageDataHolder(i, this, gridDataHolder);

        }

    }

    @Override
    public void renderView(Context context, LinearLayout linearLayout, LayoutInflater inflater, MissionStateInterface missionStateHelper, MissionContentFragment dataHolderFragment, int pageNumber) {

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Expects extractData to have stored a GridDataHolder for this page.
        GridDataHolder gridDataHolder = (GridDataHolder) missionStateHelper.getDataHolder(pageNumber, this);
        ArrayList<String> array = gridDataHolder.getArrayText();
        ArrayList<String> arrayImage = gridDataHolder.getArrayImage();

        // Stays true only when every text entry is null or empty, including an empty list; for
        // example, ["", "Cat"] turns it off.
        boolean showDefaultLabels = true;

        for(String s:array){
            if(s != null && s.length() > 0){
                showDefaultLabels = false;
            }
        }

        // The "grid" string and forceQ are passed through to the adapter unchanged.
        StaticGridViewAdapter staticGridViewAdapter = new StaticGridViewAdapter(context, array, arrayImage, showDefaultLabels, "grid",forceQ);

        recyclerView.setAdapter(staticGridViewAdapter);

        // The two-column layout fills row by row, so five cells take three rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        linearLayout.addView(recyclerView);
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout renderLayout) {

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Placeholder adapter with no data, so the RecyclerView is valid until extractAndApplyData
        // supplies real content.
        StaticGridViewAdapter staticGridViewAdapter = new StaticGridViewAdapter();

        recyclerView.setAdapter(staticGridViewAdapter);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        renderLayout.addView(recyclerView);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject keyValue, JsonArray questionDataField, int currentQuestion, int plusOffset, View view) {
        // Any other view type is ignored, and then forceQ is not touched either.
        if (view instanceof RecyclerView) {



            // set the query parameter for image type
            try {
                if (keyValue.has(ComponentParser.KEY_FORCE_HQ)) {
                    // Here the flag maps to "original", not "xlarge" as in extractData.
                    forceQ = keyValue.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean()?"original":"";
                }
            } catch (Exception e) {

            }

            try {
                if (keyValue.has(ComponentParser.KEY_FORCE_Q)) {
                    forceQ = keyValue.get(ComponentParser.KEY_FORCE_Q).getAsString();
                }
            } catch (Exception e) {

            }




            ArrayList<String> textArray;
            ArrayList<String> imageArray;
            try {
                textArray = ParsingUtilities
                        .getGridDataofTypeFromTag(questionDataField.get(currentQuestion).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(),
                                keyValue.get(ComponentParser.KEY_DATA), "text");
            } catch (Exception ex) {
                textArray = new ArrayList<>();
            }
            try {
                imageArray = ParsingUtilities
                        .getGridDataofTypeFromTag(questionDataField.get(currentQuestion).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(),
                                keyValue.get(ComponentParser.KEY_DATA), ComponentParser.KEY_IMAGE);
            } catch (Exception ex) {
                imageArray = new ArrayList<>();
            }

            boolean showDefaultLabels = true;
            // Same rule as renderView: default labels only when no text entry is non-empty.
            for(String s:textArray){
                if(s != null && s.length() > 0){
                    showDefaultLabels = false;
                }
            }

            // A new adapter replaces the previous one on each call, so refilling for another
            // question discards the old cells.
            StaticGridViewAdapter staticGridViewAdapter1 = new StaticGridViewAdapter(context, textArray, imageArray, showDefaultLabels, "grid",forceQ);
            ((RecyclerView) view).setAdapter(staticGridViewAdapter1);

        }
    }

    /**
     * Lifecycle callbacks do nothing; the grid is rebuilt by the render and apply calls.
     */
    @Override
    public void onAttach(Context context, int pageNumber) {

    }

    @Override
    public void onDestroy(Context context, int pageNumber) {

    }

    @Override
    public void onDestroyView(Context context, int pageNumber) {

    }

    @Override
    public void onDetach(Context context, int pageNumber) {

    }

    @Override
    public void onPause(Context context, int pageNumber) {

    }

    @Override
    public void onResume(Context context, int pageNumber) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNumber) {

    }
}
