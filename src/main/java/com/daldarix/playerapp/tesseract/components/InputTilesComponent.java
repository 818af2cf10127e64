/*
 * Turns a tiles component description into per-page lists of tile strings, registers one response
 * holder per page in the shared mission state, and builds each page's tile view. extractData fills
 * data with one holder per mission page and sets the selection mode. initializeResponseHolders
 * then walks the same pages and reads data, so extractData must have run first. Single-select
 * pages also get an entry in the shared list of page tile state holders, which
 * initializeResponseHolders resets before the walk; multi-select pages add nothing to that list.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.adapter_state_holders.PageTilesStateHolder;
import com.daldarix.playerapp.tesseract.adapters.TilesAdapter;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputTilesDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.InputTilesResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.MultiTilesResponseHolder;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class InputTilesComponent extends BaseInteractiveComponent {

    /**
     * One entry per mission page, in page order, so index pageNum gives that page's tiles.
     */
    public ArrayList<InputTilesDataHolder> data;
    /**
     * True only when the response type is MULTISELECT in any letter case. It picks both the kind
     * of response holder and how TilesAdapter is set up.
     */
    public boolean isMultiSelectable;

    public InputTilesComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Tiles;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        // Gson returns null for a missing key, so a component without a response type throws here.
        // Any value other than MULTISELECT means single-select.
        if (componentJson.get(ComponentParser.KEY_RESPONSE_TYPE).getAsString().equalsIgnoreCase("MULTISELECT")) {
            isMultiSelectable = true;
        } else {
            isMultiSelectable = false;
        }

        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);

        // The content array must hold at least total_mission_pages entries. With 3 pages, entries
        // 0, 1 and 2 are read, and each page's question body is searched for the same tag.
        for (int page = 0; page < MissionState.total_mission_pages; page++) {

            JsonArray jsonContentArray = gEnginXcontent.getAsJsonArray();
            JsonObject jsonPageData = jsonContentArray.get(page).getAsJsonObject();
            ArrayList<String> pageData = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);
            data.add(new InputTilesDataHolder(pageData));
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
        // Since we have 2 Different responseholder for input tile
        AdapterStateHolder.pageTilesStateHolders = new ArrayList<>();

        for (int page=0; page<MissionState.total_mission_pages; page++){
            initializePageResponseHolder(page);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        if (isMultiSelectable) {
            // Multi-select starts with every tile unselected, so a page with 4 tiles gets [false,
            // false, false, false].
            int num_data = data.get(pageNum).getData().size();
            ArrayList<Boolean> initialSelections = new ArrayList<>();
            for (int i=0; i<num_data; i++){
                initialSelections.add(false);
            }
            // Holders are appended, so this page's position in responseHolders depends on how many
            // holders were added before it.
            MissionState.responseHolders.add(new MultiTilesResponseHolder(initialSelections));
        } else {
            // pageTilesStateHolders gains one entry per single-select page, in page order, next to
            // the matching response holder.
            AdapterStateHolder.pageTilesStateHolders.add(new PageTilesStateHolder());
            MissionState.responseHolders.add(new InputTilesResponseHolder(null));

        }
    }

    /**
     * Tiles need no work on these page lifecycle hooks, so they are left empty.
     */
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

        // Left and right margins come from image_side_margin and the top margin from
        // linearlayout_margin_side, with no bottom margin.
        int linearlayout_margin_side = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
        int image_side_margin_left = (int) context.getResources().getDimension(R.dimen.image_side_margin);
        int image_side_margin_right = (int) context.getResources().getDimension(R.dimen.image_side_margin);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lparmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparmas.setMargins(image_side_margin_left, linearlayout_margin_side, image_side_margin_right, 0);
        linearLayout.setLayoutParams(lparmas);

        TilesAdapter adapter = new TilesAdapter(context, data.get(pageNum).getData(), isMultiSelectable, pageNum);
        FlowLayout flowLayout = adapter.getTilesView();

        // If the adapter yields no FlowLayout, the empty wrapper is still returned so the page
        // keeps a view.
        if (flowLayout != null) {
            linearLayout.addView(flowLayout);
        }

        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }
}
