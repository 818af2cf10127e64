/*
 * Shows a tree of options as an expandable list, with a breadcrumb line and a path search box, and
 * records the leaf the user picks on each page. extractData stores each page's tree in the mission
 * state. initializeResponseHolders gives each page an NLevelResponseHolder with an empty TreeMap
 * of crumbs keyed by depth from 0. The expand and collapse listeners, the adapter callbacks and
 * the search all read and write that map. In renderView, expanding a group sets depth 0, the
 * adapter's callbacks set deeper levels or the final answer, and a search pick rebuilds every
 * level from a "/A/B/C" path.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.FeedbackInflater;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NLevelDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NLevelListDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.NLevelResponseHolder;
import com.daldarix.playerapp.views.adapters.SearchableComponentAdapter;
import com.daldarix.playerapp.views.n_level_helpers.NLevelDataProvider;
import com.daldarix.playerapp.views.n_level_helpers.NLevelRecyclerAdapter;
import com.daldarix.playerapp.views.space.SearchAutoCompleteTextView;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.TreeMap;

public class NLevelComponent extends BaseInteractiveComponent implements
        RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener {

    /**
     * Once true, addAllChildrenTo does nothing. It is set even when the tree is empty, so the keys
     * are built at most once per call of generateSearchKeys.
     */
    private boolean allChildrenAdded = false;
    /**
     * Replaced on every renderView with a provider over that page's tree, so it holds the last
     * page rendered.
     */
    private NLevelDataProvider mDataProvider;

    public NLevelComponent(Context context, LinearLayout linearLayoutContainer) {
        super(context, linearLayoutContainer);
    }

    public NLevelComponent(JsonObject questionBody, JsonArray feedbackDataList, String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        super(questionBody, feedbackDataList, feedbackComponent, fragmentMissionStateInterface);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.NestedSelector;
    }

    @Override
    public void extractData(JsonObject questionBody, JsonArray feedbackDataList, boolean isReload, String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        JsonElement componentDataElement = questionBody.get(ComponentParser.KEY_DATA);
        // A new holder is made for each page, filled from that page's question body and the shared
        // component data element.
        NLevelListDataHolder nLevelListDataHolder = null;
        for (int pageNumber = 0; pageNumber < fragmentMissionStateInterface.getTotalMissionPages(); pageNumber++) {
            nLevelListDataHolder = new NLevelListDataHolder();
            nLevelListDataHolder.setData(ParsingUtilities.getDataForTreeLikeInput(feedbackDataList.getAsJsonArray().get(pageNumber).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), componentDataElement));
            fragmentMissionStateInterface.setPageDataHolder(pageNumber, this, nLevelListDataHolder);
        }
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout linearLayoutContainer) {
        linearLayoutContainer.addView(FeedbackInflater.getFeedbackView(context));
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject questionBody, JsonArray feedbackDataList, int pageNumber,
                                    int viewId, View feedbackRootView) {
        // Unlike the tiles component, this one always binds the default feedback view.
        FeedbackInflater.bindDefaultFeedbackView(feedbackRootView, feedbackDataList.get(pageNumber).getAsJsonObject(), this, context, questionBody);
    }

    /**
     * Flattens the tree into one entry per leaf, in depth-first order. Each entry's value is the
     * slash-joined path from the root and its label is the leaf's. The flag is cleared first so
     * the walk runs, and it is set afterwards even when the tree is null or empty.
     */
    private ArrayList<NLevelResponseHolder> generateSearchKeys(NLevelListDataHolder nLevelListDataHolder) {
        ArrayList<NLevelResponseHolder> searchKeys = new ArrayList<>();
        allChildrenAdded = false;
        if (nLevelListDataHolder.getData() != null && nLevelListDataHolder.getData().size() > 0) {
            addAllChildrenTo(nLevelListDataHolder.getData(), searchKeys, "");
        }
        allChildrenAdded = true;
        return searchKeys;
    }

    @Override
    public void renderView(Context context, LinearLayout view, LayoutInflater layoutInflater, MissionStateInterface missionStateInterface, MissionContentFragment missionContentFragment, int pageNumer) {
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container and not just the new layout.
        View rootLayout = layoutInflater.inflate(R.layout.item_compoent_n_level_nesting, view, true);
        SpaceTextView nLevelBreadCrumb = rootLayout.findViewById(R.id.nLevelBreadCrumb);
        RecyclerView nLevelRecyclerView = rootLayout.findViewById(R.id.nLevelRecyclerView);

        // A new manager with no saved state is created on every render.
        final RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener((groupPosition, fromUser, payload) -> {
            // Expansion works as an accordion. If a second group is open, every group except the
            // new one is collapsed, so at most one top-level group stays expanded.
            if (mRecyclerViewExpandableItemManager.getExpandedGroupsCount() > 1) {
                for (int i = 0; i < mRecyclerViewExpandableItemManager.getGroupCount(); i++) {
                    if (groupPosition != i)
                        mRecyclerViewExpandableItemManager.collapseGroup(i);
                }
            }
            // Only a user expansion rewrites depth 0, using the expanded group's value and label.
            // This happens after the other groups are collapsed, and the collapse listener empties
            // the whole map.
            if (fromUser) {
                TreeMap<Integer, NLevelResponseHolder> breadCrumbs = ((NLevelResponseHolder) missionStateInterface.getPageResponseHolder(pageNumer)).getBreadCrumbs();
                NLevelDataHolder group = ((NLevelListDataHolder) missionStateInterface.getDataHolder(pageNumer, this)).getData().get(groupPosition);
                breadCrumbs.put(0, new NLevelResponseHolder(group.getValue(), group.getLabel(), breadCrumbs));
                updateBreadCrumbText(nLevelBreadCrumb, breadCrumbs, false, missionStateInterface.getQuestionStateObjectForPage(pageNumer));
            }
        });

        mRecyclerViewExpandableItemManager.setOnGroupCollapseListener((groupPosition, fromUser, payload) -> {
            // Any collapse, whatever fromUser is, including those from the loop above, removes
            // every level of the crumbs.
            TreeMap<Integer, NLevelResponseHolder> breadCrumbs = ((NLevelResponseHolder) missionStateInterface.getPageResponseHolder(pageNumer)).getBreadCrumbs();
            breadCrumbs.clear();
            updateBreadCrumbText(nLevelBreadCrumb, breadCrumbs, false, missionStateInterface.getQuestionStateObjectForPage(pageNumer));
        });

        // Captured once per render; notifyAnswerClicked passes this same map into the holders it
        // creates. The forced update redraws crumbs kept from an earlier visit even when an answer
        // is already held.
        final TreeMap<Integer, NLevelResponseHolder> breadCrumbs = ((NLevelResponseHolder) missionStateInterface.getPageResponseHolder(pageNumer)).getBreadCrumbs();
        if (breadCrumbs != null)
            updateBreadCrumbText(nLevelBreadCrumb, breadCrumbs, true, missionStateInterface.getQuestionStateObjectForPage(pageNumer));

        // setup adapter
        ArrayList<NLevelDataHolder> nestedData = ((NLevelListDataHolder) missionStateInterface.getDataHolder(pageNumer, this)).getData();
        mDataProvider = new NLevelDataProvider(nestedData);
        NLevelRecyclerAdapter.NestedAdapterInterface nestedAdapterInterface = new NLevelRecyclerAdapter.NestedAdapterInterface() {
            @Override
            public void udpateBreadCrumb(int groupPosition, String value, String label, boolean setValue, boolean collapseAllDeeper) {
                TreeMap<Integer, NLevelResponseHolder> breadCrumbs = ((NLevelResponseHolder) missionStateInterface.getPageResponseHolder(pageNumer)).getBreadCrumbs();
                if (setValue) {
                    // With keys 0 to 3 (size 4) and groupPosition 1, lastLevel is 3 and the loop
                    // removes keys 1, 2 and 3 before level 1 is put back. This assumes the keys
                    // run without gaps from 0.
                    if (collapseAllDeeper && groupPosition < breadCrumbs.size()) {
                        int lastLevel = breadCrumbs.size() - 1;
                        for (int i = groupPosition - 1; i < lastLevel; i++)
                            breadCrumbs.remove(i + 1);
                    }

                    breadCrumbs.put(groupPosition, new NLevelResponseHolder(value, label, breadCrumbs));
                } else {
                    // Unsetting removes only that level; deeper levels stay.
                    breadCrumbs.remove(groupPosition);
                }
                updateBreadCrumbText(nLevelBreadCrumb, breadCrumbs, false, missionStateInterface.getQuestionStateObjectForPage(pageNumer));
            }

            @Override
            public void notifyAnswerClicked(String value, String label) {
                // The unforced update below redraws only when the page's holder is not holding a
                // response. A holder that holds one is therefore replaced first by one with a null
                // value and label.
                if (missionStateInterface.getPageResponseHolder(pageNumer).isHoldingResponse()) {
                    missionStateInterface.setResponseHolder(pageNumer, new NLevelResponseHolder(null, null, breadCrumbs));
                }

                updateBreadCrumbText(nLevelBreadCrumb, breadCrumbs, false, missionStateInterface.getQuestionStateObjectForPage(pageNumer));
                // The answer is stored together with the crumb map, so its full path stays with
                // it.
                missionStateInterface.setResponseHolder(pageNumer, new NLevelResponseHolder(value, label, breadCrumbs));
            }

            @Override
            public TreeMap<Integer, NLevelResponseHolder> getBreadCrumbs() {
                // Read from the current holder on every call, because notifyAnswerClicked replaces
                // the page's holder.
                return ((NLevelResponseHolder) missionStateInterface.getPageResponseHolder(pageNumer)).getBreadCrumbs();
            }
        };

        final RecyclerView.Adapter wrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(new NLevelRecyclerAdapter(context, mDataProvider, nestedAdapterInterface, 1));
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Only change animations are turned off; the animator still animates other item changes.
        animator.setSupportsChangeAnimations(false);

        nLevelRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        nLevelRecyclerView.setAdapter(wrappedAdapter);
        nLevelRecyclerView.setItemAnimator(animator);
        nLevelRecyclerView.setHasFixedSize(false);

        mRecyclerViewExpandableItemManager.attachRecyclerView(nLevelRecyclerView);

        SearchAutoCompleteTextView nLevelSearch = rootLayout.findViewById(R.id.nLevelSearch);
        // Options are this page's leaf paths such as "/A/B/C", in the same order as searchKeys.
        final ArrayList<NLevelResponseHolder> searchKeys = generateSearchKeys((NLevelListDataHolder) missionStateInterface.getDataHolder(pageNumer, this));
        ArrayList<String> options = new ArrayList<>();
        for (NLevelResponseHolder nLevelResponseHolder : searchKeys)
            options.add(nLevelResponseHolder.getValue());

        // The options list goes to the adapter as it is, without a copy.
        SearchableComponentAdapter nLevelSearchAdapter = new SearchableComponentAdapter(context, R.layout.layout_autocomplete_basic, R.id.tv_autocomplete, options);
        nLevelSearch.setAdapter(nLevelSearchAdapter);
        nLevelSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As with the tiles, filtering starts at the third character, and shorter text
                // clears the suggestions.
                if (s.length() > 2)
                    nLevelSearchAdapter.getFilter().filter(s);
                else
                    nLevelSearchAdapter.clear();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        nLevelSearch.setOnItemClickListener((parent, view1, position, id) -> {
            SpaceTextView parent_children_crumb = view1.findViewById(R.id.tv_autocomplete);
            // The box is emptied before the selection is applied; the path is read from the
            // clicked row, not from the box.
            nLevelSearch.setText("");
            // The path comes from the clicked row's displayed text, the label from the leaf with that path.
            String path = String.valueOf(parent_children_crumb.getText());
            parseSelection(path, searchKeys.get(nLevelSearchAdapter.getOptions().indexOf(path)).getLabel(), nLevelBreadCrumb, missionStateInterface.getQuestionStateObjectForPage(pageNumer));
        });
    }

    /**
     * Rebuilds every crumb level from a leaf path and stores that leaf as the page's answer.
     * "/A/B/C" splits into "", "A", "B", "C", giving crumbs 0:A, 1:B, 2:C, each with the leaf's
     * label. The answer becomes C, and the forced redraw shows " > A > B > C".
     */
    private void parseSelection(String selection, String label, SpaceTextView crumbTv, QuestionStateObject missionStateInterface) {
        TreeMap<Integer, NLevelResponseHolder> breadCrumbs = ((NLevelResponseHolder) missionStateInterface.getReponseHolder()).getBreadCrumbs();
        String[] breadCrumbsArray = selection.split("/");

        breadCrumbs.clear();
        // Starts at 1 to skip the empty piece before the leading slash.
        for (int i = 1; i < breadCrumbsArray.length; i++)
            breadCrumbs.put(i - 1, new NLevelResponseHolder(breadCrumbsArray[i], label, breadCrumbs));

        // The last crumb, the deepest level, becomes the answer; the path must have at least one
        // piece after the slash.
        missionStateInterface.setReponseHolder(new NLevelResponseHolder(breadCrumbs.get(breadCrumbs.size() - 1).getValue(), breadCrumbs.get(breadCrumbs.size() - 1).getLabel(), breadCrumbs));
        updateBreadCrumbText(crumbTv, breadCrumbs, true, missionStateInterface);
    }

    /**
     * Redraws only when the holder is not holding a response, unless forceUpdate is true. Crumbs
     * are joined in ascending key order, so {0:A, 1:B} gives " > A > B", and an empty map clears
     * the text.
     */
    private void updateBreadCrumbText(SpaceTextView testBreadcrumb, TreeMap<Integer, NLevelResponseHolder> breadCrumbs, boolean forceUpdate, QuestionStateObject questionStateObject) {
        if (!questionStateObject.getReponseHolder().isHoldingResponse() || forceUpdate) {
            StringBuilder breadCrumb = new StringBuilder();
            for (NLevelResponseHolder nLevelResponseHolder : breadCrumbs.values()) {
                breadCrumb.append(" > ").append(nLevelResponseHolder.getValue());
            }
            testBreadcrumb.setText(breadCrumb.toString());
        }
    }

    /**
     * Walks the tree depth first, extending the path by "/" + value at each level. A child with
     * null or empty children counts as a leaf. A{B, C{D}} yields "/A/B" and "/A/C/D". The flag is
     * checked at every level of the recursion.
     */
    private void addAllChildrenTo(ArrayList<NLevelDataHolder> children, ArrayList<NLevelResponseHolder> searchKeys, String parents) {
        if (!allChildrenAdded) {
            for (NLevelDataHolder child : children) {
                if (child.getChildren() == null || child.getChildren().size() <= 0) {
                    searchKeys.add(new NLevelResponseHolder(parents + "/" + child.getValue(), child.getLabel(), null));
                } else {
                    addAllChildrenTo(child.getChildren(), searchKeys, parents + "/" + child.getValue());
                }
            }
        }
    }

    @Override
    public void initializeResponseHolders(String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        // Each page gets its own holder and its own empty crumb map, so pages never share crumbs.
        for (int i = 0; i < fragmentMissionStateInterface.getTotalMissionPages(); i++)
            initializePageResponseHolder(i, feedbackComponent, fragmentMissionStateInterface);
    }

    @Override
    public void initializePageResponseHolder(int pageNumber, String feedbackComponent, MissionStateInterface fragmentMissionStateInterface) {
        NLevelResponseHolder responseHolder = new NLevelResponseHolder(null, null, new TreeMap<>());
        responseHolder.setVersion(feedbackComponent);
        fragmentMissionStateInterface.setResponseHolder(pageNumber, responseHolder);
    }

    @Override
    public @Nullable
    DynamicViewDataHolder getPageDataHolder(int pageNumber, MissionState missionState) {
        // Returns no holder; this component reads its tree through getDataHolder on the mission
        // state interface.
        return null;
    }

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

    /**
     * These interface methods stay empty; the listeners renderView sets on the manager are
     * separate lambdas.
     */
    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {

    }
}
