/*
 * Builds a list of toggles for each mission page. For every page it reads parallel text and
 * image-URL lists from the question body under the component's data tag, and hands them to
 * ToggleListAdapter for display. Each page's response holder starts as a list of zeros, one per
 * text entry. The response holder and the adapter for a page both index by pageNum into shared
 * mission state.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrivan.spaceviews.SpaceListView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapters.ToggleListAdapter;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.ToggleListDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.gEnginX_new.response_holders.ToggleListResponseHolder;

import java.util.ArrayList;

public class ToggleListComponent extends BaseInteractiveComponent {
    public ArrayList<ToggleListDataHolder> data;

    public ToggleListComponent(JsonObject componentJson,JsonArray gEnginXcontent){
        super(componentJson,gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ToggleList;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        /* field for the item tag in the topside */
        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);

        /* going to process the data from each page */
        JsonObject jsonPageData;
        ArrayList<String> textData, imageUrlData;

        for(int i=0; i < MissionState.total_mission_pages; i++){
            try {
                jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
                // Narrows to the question body, so both tag lookups below search only inside it.
                jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

                // Texts and image URLs come from the same tag, filtered by the "text" and "image"
                // types.
                textData = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag,"text");
                imageUrlData = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag,"image");
                data.add(new ToggleListDataHolder(textData,imageUrlData));

            }
            catch (Exception e){
                // A failed page gets two empty lists, which keeps data aligned with page numbers
                // and gives that page zero toggle responses.
                data.add(new ToggleListDataHolder(new ArrayList<String>(), new ArrayList<String>()));
            }

        }
    }

    @Override
    public LinearLayout renderView(Context context, int pageNum) {
        int iv_height = (int) context.getResources().getDimension(R.dimen.iv_profile_height);

        LinearLayout layout = new LinearLayout(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(iv_height, iv_height, iv_height, 0);
        layout.setLayoutParams(params);
        // Vertical orientation stacks the list under any later children, not beside them.
        layout.setOrientation(LinearLayout.VERTICAL);

        SpaceListView listView = new SpaceListView(context);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listParams);
        listView.setScrollContainer(false);
        listView.setExpanded(true);

        // The adapter gets pageNum along with the page's texts and image URLs.
        listView.setAdapter(new ToggleListAdapter(context,pageNum,data.get(pageNum).getTexts(), data.get(pageNum).getImageUrls()));
        layout.addView(listView);

        return layout;
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        for(int i=0;i<MissionState.total_mission_pages;i++){
            initializePageResponseHolder(i);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum){
        ToggleListResponseHolder pageToggleListResponseHolder = new ToggleListResponseHolder();
        // The number of toggles is taken from the text list only; for example, 3 texts give
        // initial responses [0, 0, 0].
        int total_toggle_button_in_group = data.get(pageNum).getTexts().size();
        ArrayList<Integer> tl_responses = new ArrayList<>();
        for(int i=0; i< total_toggle_button_in_group; i++){
            tl_responses.add(new Integer(0));
        }
        pageToggleListResponseHolder.setToggleListSelections(tl_responses);
        MissionState.responseHolders.add(pageToggleListResponseHolder);
    }
}
