/*
 * Parses, per mission page, a list of toggle entries with texts and image URLs, creates one
 * response holder per page with every toggle set to 0, and shows the entries in a list view.
 * extractData builds data in page order. initializeResponseHolders then walks the same pages and
 * sizes each selection list from that page's texts, so it needs data filled first. renderView
 * passes the page's texts and image URLs, plus the page number, to ToggleListAdapter.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrivan.spaceviews.SpaceListView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapters.ToggleListAdapter;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.ToggleListDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.ToggleListResponseHolder;

import java.util.ArrayList;

public class ToggleListComponent extends BaseInteractiveComponent {

    /**
     * One holder per page, at the index of its page number, pairing the text list with the image
     * URL list.
     */
    public ArrayList<ToggleListDataHolder> data;

    public ToggleListComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ToggleList;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {

        data = new ArrayList<>();

        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);

        for (int page = 0; page < MissionState.total_mission_pages; page++) {

            JsonArray jsonContentArray = gEnginXcontent.getAsJsonArray();
            JsonObject jsonPageData = jsonContentArray.get(page).getAsJsonObject();
            // The variable is reused to point at the page's question body, which both lookups
            // below search.
            jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

            // Texts and images are pulled separately by type from the same tag; nothing here
            // checks that the two lists are the same length.
            ArrayList<String> texts = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "text");
            ArrayList<String> imageUrls = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "image");

            data.add(new ToggleListDataHolder(texts, imageUrls));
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
        for (int page = 0; page < MissionState.total_mission_pages; page++){
            initializePageResponseHolder(page);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        ToggleListResponseHolder pageToggleListResponseHolder = new ToggleListResponseHolder();
        // The toggle count comes from the texts, not the image URLs, so a page with 3 texts gets
        // selections [0, 0, 0].
        int total_toggle_button_in_group = data.get(pageNum).getTexts().size();
        ArrayList<Integer> tl_responses = new ArrayList<>();
        for (int index = 0; index < total_toggle_button_in_group; index++) {
            tl_responses.add(new Integer(0));
        }
        pageToggleListResponseHolder.setToggleListSelections(tl_responses);

        // Appended to the shared list one per page, in page order, after whatever earlier
        // components added.
        MissionState.responseHolders.add(pageToggleListResponseHolder);
    }

    /**
     * The toggle list needs no work on the lifecycle hooks.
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

        int linearlayout_margin_side = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
        LinearLayout listParentLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lparmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparmas.setMargins(linearlayout_margin_side, linearlayout_margin_side, linearlayout_margin_side, 0);
        listParentLinearLayout.setLayoutParams(lparmas);

        listParentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        SpaceListView listView = new SpaceListView(context);
        LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listViewLayoutParams);

        // This keeps the list from counting as a scroll container when the window decides whether
        // to resize or pan for the soft keyboard.
        listView.setScrollContainer(false);
        listView.setExpanded(true);

        // The adapter receives the page number as well as the page's texts and image URLs.
        ToggleListAdapter adapter = new ToggleListAdapter(context, pageNum, data.get(pageNum).getTexts(), data.get(pageNum).getImageUrls());
        listView.setAdapter(adapter);

        listParentLinearLayout.addView(listView);
        return listParentLinearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }


}
