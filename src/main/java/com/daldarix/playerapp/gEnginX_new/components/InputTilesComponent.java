/*
 * Reads one list of tile labels per mission page, and sets single or multi selection from the
 * component's response type. It renders a page's labels through TilesAdapter into a FlowLayout.
 * Response holders are created per page and depend on that mode: a list of flags, one per tile,
 * for multi-select, or a single response plus an entry in AdapterStateHolder.pageTilesStateHolders
 * for single-select. extractData must run before initializePageResponseHolder, because the
 * multi-select case sizes its flags from data.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.gEnginX_new.adapter_state_holders.PageTilesStateHolder;
import com.daldarix.playerapp.gEnginX_new.adapters.TilesAdapter;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputTilesDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.gEnginX_new.response_holders.InputTilesResponseHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.MultiTilesResponseHolder;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class InputTilesComponent extends BaseInteractiveComponent {
    /**
     * True only when the response type equals "MULTISELECT", ignoring case.
     */
    public boolean isMultiSelectable;
    public ArrayList<InputTilesDataHolder> data;

    public InputTilesComponent(JsonObject componentJson,JsonArray gEnginXcontent){
        super(componentJson,gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Tiles;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        // If the response type is missing or not a string, the exception is swallowed and
        // isMultiSelectable keeps its current value, which is false on a new instance.
        try{
            String responseType = componentJson.get(ComponentParser.KEY_RESPONSE_TYPE).getAsString();
            if(responseType.equalsIgnoreCase("MULTISELECT")){
                isMultiSelectable = true;
            }
            else {
                isMultiSelectable = false;
            }
        }catch (Exception e){

        }
        /* field for the item tag in the topside */
        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);

        // A page that fails to parse gets an empty label list, so data keeps one entry per page
        // and data.get(pageNum) stays aligned.
        for(int i=0;i<MissionState.total_mission_pages;i++) {
            try{
                JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
                ArrayList<String> pageData = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get
                        (ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);
                data.add(new InputTilesDataHolder(pageData));
            }
            catch (Exception e){
                data.add(new InputTilesDataHolder(new ArrayList<String>()));
            }

        }
    }

    @Override
    public LinearLayout renderView(Context context, int pageNum){
        int iv_height = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        int left_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);
        int right_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);

        LinearLayout layout = new LinearLayout(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left_margin, iv_height, right_margin, 0);
        layout.setLayoutParams(params);
        TilesAdapter adapter = new TilesAdapter(context,data.get(pageNum).getData(),isMultiSelectable,pageNum);
        FlowLayout finalView = adapter.getTilesView();
        // TilesAdapter may return no view; the page then shows only the empty, margined container.
        if(finalView!=null)
            layout.addView(finalView);
        return layout;
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        // Replaces the shared state list before the per-page loop; only single-select pages add to
        // it, so in multi-select mode it stays empty.
        AdapterStateHolder.pageTilesStateHolders = new ArrayList<>();
        for(int i=0;i<MissionState.total_mission_pages;i++){
            initializePageResponseHolder(i);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        if(isMultiSelectable){
            // Starts with one unselected flag per tile; for example, a page with 4 labels starts
            // with [false, false, false, false].
            int num_data = data.get(pageNum).getData().size();
            ArrayList<Boolean> initialSelections = new ArrayList<>();
            for(int i=0;i<num_data;i++){
                initialSelections.add(false);
            }
            MissionState.responseHolders.add(new MultiTilesResponseHolder(initialSelections));
        }
        else{
            // The state holder and the response holder are appended as a pair, so in single-select
            // mode both lists grow by one entry per page.
            AdapterStateHolder.pageTilesStateHolders.add(new PageTilesStateHolder());
            MissionState.responseHolders.add(new InputTilesResponseHolder(null));
        }

    }
}
