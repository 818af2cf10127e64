/*
 * Turns a question's tile list into selectable tiles for each page, with an optional autocomplete
 * box that clicks the tile the user picks. extractData reads the search and multi-select flags and
 * stores each page's tile strings in the mission state. initializeResponseHolders must come after
 * it: the multi-select branch sizes its Boolean list from those stored tiles, and both branches
 * follow the flag extractData set. renderView builds the tiles through TilesAdapter and, for
 * search questions, wires the box so a chosen suggestion is mapped back to a tile id. Feedback is
 * bound separately and uses the list layout for multi-select questions.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.FeedbackInflater;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapter_state_holders.AdapterStateHolder;
import com.daldarix.playerapp.tesseract.adapter_state_holders.PageTilesStateHolder;
import com.daldarix.playerapp.tesseract.adapters.TilesAdapter;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputTilesDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.InputTilesResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.MultiTilesResponseHolder;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.views.adapters.SearchableComponentAdapter;
import com.daldarix.playerapp.views.space.SearchAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collections;

import org.apmem.tools.layouts.FlowLayout;

public class InputTilesComponent extends BaseInteractiveComponent {

    /**
     * Set only in extractData. A missing key counts as false, and so does any value other than
     * "true" in any letter case.
     */
    private boolean isSearch;
    /**
     * Chooses both the response holder type and the feedback layout. extractAndApplyData re-reads
     * it from the question body, but initializePageResponseHolder and renderView use the value
     * extractData left.
     */
    private boolean isMultiSelectable;

    public InputTilesComponent(JsonObject questionBody, JsonArray feedbackDataList, String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        super(questionBody, feedbackDataList, feedbackComponent, fragmentMissionStateInterface);
    }

    public InputTilesComponent(Context context, LinearLayout linearLayoutContainer) {
        super(context, linearLayoutContainer);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Tiles;
    }

    @Override
    public void extractData(JsonObject questionBody, JsonArray feedbackDataList, boolean isReload, String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        isSearch = questionBody.has(ComponentParser.KEY_IS_SEARCH) && questionBody.get(ComponentParser.KEY_IS_SEARCH).getAsString().equalsIgnoreCase("true");
        // Read without a has() check, so the response type key must be present in every question
        // body.
        isMultiSelectable = questionBody.get(ComponentParser.KEY_RESPONSE_TYPE).getAsString().equalsIgnoreCase("MULTISELECT");
        JsonElement componentDataElement = questionBody.get(ComponentParser.KEY_DATA);
        // Each page gets its own holder, built from that page's question body in feedbackDataList
        // together with the same component data element.
        for (int pageNumber = 0; pageNumber < fragmentMissionStateInterface.getTotalMissionPages(); pageNumber++) {
            ArrayList<String> tiles = ParsingUtilities.getArraylistFromStringArray(feedbackDataList.getAsJsonArray().get(pageNumber).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), componentDataElement);
            fragmentMissionStateInterface.setPageDataHolder(pageNumber, this, new InputTilesDataHolder(tiles));
        }
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout linearLayoutContainer) {
        // Only the feedback view is added here; the tiles themselves are built later in
        // renderView.
        linearLayoutContainer.addView(FeedbackInflater.getFeedbackView(context));
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject questionBody, JsonArray feedbackDataList, int pageNumber, int viewId, View feedbackRootView) {
        isMultiSelectable = questionBody.get(ComponentParser.KEY_RESPONSE_TYPE).getAsString().equalsIgnoreCase("MULTISELECT");
        // Single-select questions get the default feedback view; multi-select questions get the
        // list variant.
        if (!isMultiSelectable)
            FeedbackInflater.bindDefaultFeedbackView(feedbackRootView, feedbackDataList.get(pageNumber).getAsJsonObject(), this, context, questionBody);
        else
            FeedbackInflater.bindListFeedbackView(context, feedbackRootView, feedbackDataList.get(pageNumber).getAsJsonObject(), this, false);
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNumber, MissionState missionState) {
        // Looks the holder up by page number and by this component, the same key extractData
        // stored it under.
        return missionState.getPageDataHolder(pageNumber, this);
    }

    @Override
    public void initializeResponseHolders(String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        // The static list is replaced before the pages are set up. In the single-select branch
        // this puts the state holder for page i at index i; calling initializePageResponseHolder
        // on its own appends instead.
        AdapterStateHolder.pageTilesStateHolders = new ArrayList<>();
        for (int i = 0; i < fragmentMissionStateInterface.getTotalMissionPages(); i++) {
            initializePageResponseHolder(i, feedbackComponent, fragmentMissionStateInterface);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNumber, String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        if (isMultiSelectable) {
            // The multi-select answer is one Boolean per tile, all false at the start: a page with
            // 4 tiles gets [false, false, false, false]. The page's data holder must already
            // exist.
            int tilesSize = ((InputTilesDataHolder) fragmentMissionStateInterface.getDataHolder(pageNumber, this)).getData().size();
            MultiTilesResponseHolder responseHolder = new MultiTilesResponseHolder(new ArrayList<Boolean>(Collections.nCopies(tilesSize, false)));
            responseHolder.setVersion(feedbackComponent);
            fragmentMissionStateInterface.setResponseHolder(pageNumber, responseHolder);
        } else {
            AdapterStateHolder.pageTilesStateHolders.add(new PageTilesStateHolder());
            // A single-select answer starts with no tile chosen.
            InputTilesResponseHolder responseHolder = new InputTilesResponseHolder(null);
            responseHolder.setVersion(feedbackComponent);
            fragmentMissionStateInterface.setResponseHolder(pageNumber, responseHolder);
        }
    }

    @Override
    public void renderView(Context context, LinearLayout containerLinearLayout, LayoutInflater layoutInflater, MissionStateInterface fragmentMissionStateInterface, MissionContentFragment missionContentFragment, int pageNumer) {
        final LinearLayout rootLinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_tiles, null);
        SearchAutoCompleteTextView sactvTiles = rootLinearLayout.findViewById(R.id.sactvTiles);

        ArrayList<String> tiles = ((InputTilesDataHolder) fragmentMissionStateInterface.getDataHolder(pageNumer, this)).getData();

        // Tile ids are tileNum + pageNumer * 1000 + 1000, so tile 3 on page 2 gets 3003. Ids on
        // different pages stay distinct while a page has fewer than 1000 tiles.
        int layoutTilesId = 1000;
        TilesAdapter tilesAdapter = new TilesAdapter(context, tiles, isMultiSelectable, pageNumer, fragmentMissionStateInterface);
        FlowLayout flowLayoutTiles = tilesAdapter.getTilesView();
        final ArrayList<Integer> tilesLayoutIds = new ArrayList<>();
        for (int tileNum = 0; tileNum < tiles.size(); tileNum++)
            tilesLayoutIds.add(tileNum + pageNumer * 1000 + layoutTilesId);

        // The box is shown and wired only for search questions; otherwise it takes no space.
        if (isSearch) {
            sactvTiles.setVisibility(View.VISIBLE);
            setUpContentSearch(context, sactvTiles, tilesLayoutIds, tilesAdapter, pageNumer, fragmentMissionStateInterface, tiles);
        } else
            sactvTiles.setVisibility(View.GONE);
        // The tiles go below the search box inside the root, and the root is then appended to the
        // container.
        rootLinearLayout.addView(flowLayoutTiles);
        containerLinearLayout.addView(rootLinearLayout);
    }

    private void setUpContentSearch(Context context, SearchAutoCompleteTextView sactv, ArrayList<Integer> tilesLayoutIds, TilesAdapter tilesAdapter, int pageNumber, MissionStateInterface fragmentMissionStateInterface, ArrayList<String> tiles) {
        // Each page's box gets its own id, for example 102005 on page 2.
        sactv.setId(100005 + pageNumber * 1000);
        // The adapter filters (clears and refills) the list it is given, so it gets a copy: the
        // tiles shown keep the page's whole list.
        SearchableComponentAdapter searchableComponentAdapter = new SearchableComponentAdapter(context, R.layout.layout_autocomplete_basic, R.id.tv_autocomplete, new ArrayList<>(tiles));
        // From here on, the page's data holder wraps the adapter's options, so later reads of this
        // page's tiles get that list instead of the one stored by extractData.
        fragmentMissionStateInterface.setPageDataHolder(pageNumber, this, new InputTilesDataHolder(searchableComponentAdapter.getOptions()));

        sactv.setAdapter(searchableComponentAdapter);
        sactv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are filtered only from the third character on. "ab" clears the list,
                // and "abc" filters it.
                if (s.length() > 2)
                    searchableComponentAdapter.getFilter().filter(s);
                else
                    searchableComponentAdapter.clear();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        sactv.setOnItemClickListener((parent, view, position, id) -> {
            // The context is cast to Activity, so whenever it is not null it must be one.
            if (context != null)
                GlobalUtils.hideSoftKeyBoard((Activity) context);

            TextView selectedSuggestion = view.findViewById(R.id.tv_autocomplete);

            // The suggestion's text must be in the adapter's options, and its index there must
            // equal the tile's index in tiles. That index then picks the tile's id from
            // tilesLayoutIds.
            int tileToClick = tilesLayoutIds.get(searchableComponentAdapter.getOptions().indexOf(selectedSuggestion.getText().toString()));
            tilesAdapter.clickTileWithId(tileToClick);
            // Emptying the box readies it for the next pick; with fewer than three characters the
            // watcher also clears the suggestions.
            sactv.setText("");
        });
    }

    /**
     * This component does no per-page work on any lifecycle event; every hook below is empty.
     */
    @Override
    public void onAttach(Context context, int pageNumber) {

    }

    @Override
    public void onDetach(Context context, int pageNumber) {

    }

    @Override
    public void onDestroy(Context context, int pageNumber) {

    }

    @Override
    public void onDestroyView(Context context, int pageNumber) {

    }

    @Override
    public void onPause(Context context, int pageNumber) {

    }

    @Override
    public void onResume(Context context, int pageNumber) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle, Context context, int pageNumber) {

    }
}
