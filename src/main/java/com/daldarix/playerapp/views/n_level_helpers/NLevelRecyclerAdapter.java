/*
 * Shows a tree of NLevelDataHolder items as expandable lists nested inside each other, with one
 * adapter per depth. Each group row shows a level's value. Leaf children are tappable answers. A
 * child that has children of its own gets an inner RecyclerView driven by a new adapter one level
 * deeper. Taps, expands and collapses are reported to the host through NestedAdapterInterface,
 * which keeps bread crumbs keyed by level, and each leaf's selected look is recomputed from those
 * crumbs.
 */
package com.daldarix.playerapp.views.n_level_helpers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.data_holders.NLevelDataHolder;
import com.daldarix.playerapp.tesseract.response_holders.NLevelResponseHolder;

import java.util.ArrayList;
import java.util.TreeMap;

public class NLevelRecyclerAdapter
        extends AbstractExpandableItemAdapter<NLevelRecyclerAdapter.GroupViewHolder, NLevelRecyclerAdapter.ChildViewHolder> {

    private final Context mContext;
    /**
     * Depth of this adapter in the tree; each nested adapter it creates gets this value plus one,
     * and it is the key used in the bread crumb map.
     */
    private final int mLevel;
    private final NestedAdapterInterface nestedAdapterInterface;
    /**
     * Set on every bind of a child that has children, so it points at the inner list bound last;
     * the expand listener sets it back to its own manager before scrolling.
     */
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private NLevelDataProvider mProvider;

    public NLevelRecyclerAdapter(Context context, NLevelDataProvider nLevelDataProvider,
                                 NestedAdapterInterface nestedAdapterInterface, int level) {
        this.mContext = context;
        this.mProvider = nLevelDataProvider;
        this.nestedAdapterInterface = nestedAdapterInterface;
        mLevel = level;
        // Stable ids come from the provider's group and child ids.
        setHasStableIds(true);
    }

    /**
     * Reads the manager of the nested list whose group was just expanded by the user. It is null
     * until a child with its own children has been bound.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        // The scroll leaves room for one child row of this height below the group; both margins
        // are 16dp in pixels, for example 32 at density 2.0.
        int childItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        int topMargin = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        int bottomMargin = topMargin;

        // Uses whichever manager the field holds at call time, which onGroupExpand sets just
        // before calling here.
        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }

    @Override
    public int getGroupCount() {
        return mProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mProvider.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        final AbstractExpandableDataProvider.ChildData data = mProvider.getChildItem(groupPosition, childPosition);
        // Type 0 marks a child that has children of its own and gets an inner list; type 1 marks a
        // leaf, so a level with an empty children list is shown as a plain answer row.
        int retval = 0;
        if (data.getLevel().getChildren().size() > 0)
            retval = 0;
        else
            retval = 1;
        return retval;
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ChildViewHolder retval;
        // The holder class must match the type, because onBindChildViewHolder casts type 0 holders
        // to ChildrenViewHolder.
        if (viewType == 1) {
            final View v = inflater.inflate(R.layout.list_item, parent, false);
            retval = new ChildViewHolder(v);
        } else {
            final View v = inflater.inflate(R.layout.list_item_recycler, parent, false);
            retval = new ChildrenViewHolder(v);
        }
        return retval;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.list_group_item, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        // set text
        final AbstractExpandableDataProvider.BaseData item = mProvider.getGroupItem(groupPosition);

        holder.mTextView.setText(item.getLevel().getValue());

        // mark as clickable
        holder.itemView.setClickable(true);

        // set background resource and indicator according to the expand state
        int expandState = holder.getExpandStateFlags();
        // Background and indicator are only redrawn when the library flags the expand state as
        // updated; the indicator animates only if the state has just changed rather than on a
        // plain rebind.
        if ((expandState & Expandable.STATE_FLAG_IS_UPDATED) != 0) {
            boolean isExpanded;
            boolean animateIndicator = ((expandState & Expandable.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0);

            if ((expandState & Expandable.STATE_FLAG_IS_EXPANDED) != 0) {
                isExpanded = true;
                holder.mContainer.setBackgroundResource(R.drawable.bg_group_item_expanded_state);
            } else {
                isExpanded = false;
                holder.mContainer.setBackgroundResource(R.drawable.bg_group_item_normal_state);
            }

            holder.mIndicator.setExpandedState(isExpanded, animateIndicator);
        }
    }

    @Override
    public void onBindChildViewHolder(final ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // child item
        final AbstractExpandableDataProvider.ChildData item = mProvider.getChildItem(groupPosition, childPosition);
        if (viewType == 1) {
            holder.mTextView.setVisibility(View.VISIBLE);
            holder.mTextView.setText(item.getLevel().getValue());
            final String value = item.getLevel().getValue();
            final String label = item.getLevel().getLabel();
            holder.mContainer.setClickable(true);
            // Binding sets selection from the bread crumbs, not from the view, so a recycled row
            // shows the right state.
            decideSelectedState(holder, value);
            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clicking a selected leaf clears the answer, otherwise it becomes the answer
                    if (view.isSelected()) {
                        nestedAdapterInterface.udpateBreadCrumb(mLevel, value, label, false, true);
                        nestedAdapterInterface.notifyAnswerClicked(null, null);
                    } else {
                        nestedAdapterInterface.udpateBreadCrumb(mLevel, value, label, true, true);
                        nestedAdapterInterface.notifyAnswerClicked(value, label);
                    }
                    // Runs after the host has updated the crumbs, so selection reflects the new
                    // crumb state, for example cleared after a second tap on the same leaf.
                    decideSelectedState(holder, value);
                }
            });
            holder.mContainer.setBackgroundResource(R.drawable.bg_item_normal_state);
        } else {
            // Each bind builds a fresh manager with no saved state, so the inner list starts with
            // its groups in their default state.
            final RecyclerViewExpandableItemManager itemManager = new RecyclerViewExpandableItemManager(null);
            mRecyclerViewExpandableItemManager = itemManager;
            mRecyclerViewExpandableItemManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                    if (fromUser) {
                        // Only user expands are recorded, as selected but not as an answer;
                        // collapses are recorded whatever caused them.
                        nestedAdapterInterface.udpateBreadCrumb(mLevel, item.getLevel().getValue(),
                                item.getLevel().getLabel(), true, false);
                        mRecyclerViewExpandableItemManager = itemManager;
                        adjustScrollPositionOnGroupExpanded(groupPosition);
                    }
                }
            });
            mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                    nestedAdapterInterface.udpateBreadCrumb(mLevel, item.getLevel().getValue(),
                            item.getLevel().getLabel(), false, false);
                }
            });

            // The inner list gets a provider built from just this child's holder, so it shows that
            // child as its single group with the child's own children beneath it.
            ArrayList<NLevelDataHolder> childDataHolders = new ArrayList<>();
            childDataHolders.add(item.getLevel());

            NLevelRecyclerAdapter childItemAdapter = new NLevelRecyclerAdapter(mContext, new NLevelDataProvider(childDataHolders),
                    nestedAdapterInterface, mLevel+1);
            RecyclerView.Adapter wrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(childItemAdapter);

            final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

            animator.setSupportsChangeAnimations(false);

            // Only type 0 children reach this branch, and onCreateChildViewHolder makes
            // ChildrenViewHolder for exactly that type, so the cast holds.
            ChildrenViewHolder childViewHolder = (ChildrenViewHolder) holder;
            // A recycled holder still carries the manager from its previous binding, which is
            // released before the new one takes its place.
            if (childViewHolder.itemManager != null) {
                childViewHolder.itemManager.release();
            }
            childViewHolder.itemManager = itemManager;
            childViewHolder.childrenRecyler.setLayoutManager(new LinearLayoutManager(mContext));
            childViewHolder.childrenRecyler.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
            childViewHolder.childrenRecyler.setItemAnimator(animator);
            childViewHolder.childrenRecyler.setHasFixedSize(false);

            // Attaching connects the manager to the inner list after its adapter, layout manager
            // and animator are set.
            mRecyclerViewExpandableItemManager.attachRecyclerView(childViewHolder.childrenRecyler);
        }
    }

    // selected only when this level is the last bread crumb and holds this value
    private void decideSelectedState(ChildViewHolder holder, String value) {
        // The map is keyed by level, so with crumbs at keys 0, 1 and 2 only level 2 rows can be
        // selected, and only the one whose value equals crumb 2's value.
        if (nestedAdapterInterface.getBreadCrumbs() != null
                && mLevel == nestedAdapterInterface.getBreadCrumbs().size() - 1
                && nestedAdapterInterface.getBreadCrumbs().get(mLevel) != null
                && nestedAdapterInterface.getBreadCrumbs().get(mLevel).getValue().equals(value)) {
            holder.mContainer.setSelected(true);
            return;
        }
        holder.mContainer.setSelected(false);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // check is the pinned group item can collapse
        final AbstractExpandableDataProvider.BaseData item = mProvider.getGroupItem(groupPosition);
        // A pinned group refuses both expanding and collapsing, whatever its view state.
        if (item.isPinned()) {
            return false;
        }

        // check is enabled
        return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }

    /**
     * Holder for a child with its own children: it holds the inner list and the manager attached
     * to it, so the manager can be released when the holder is rebound.
     */
    private static class ChildrenViewHolder extends ChildViewHolder {
        RecyclerView childrenRecyler;
        RecyclerViewExpandableItemManager itemManager;

        ChildrenViewHolder(View itemView) {
            super(itemView);
            this.childrenRecyler = (RecyclerView) itemView.findViewById(R.id.childrenRecyler);
        }
    }

    static class GroupViewHolder extends MyBaseViewHolder {
        GroupViewHolder(View v) {
            super(v);
        }
    }


    static class ChildViewHolder extends MyBaseViewHolder {
        ChildViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Views shared by group and child rows; the layouts inflated for them supply a container, the
     * text1 text view and an indicator.
     */
    abstract static class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        FrameLayout mContainer;
        TextView mTextView;
        ExpandableItemIndicator mIndicator;

        MyBaseViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mTextView = (TextView) v.findViewById(android.R.id.text1);
            mIndicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
        }
    }

    /**
     * Inheriting the library constants lets the expand state flags be written as
     * Expandable.STATE_FLAG_... in this class.
     */
    private interface Expandable extends ExpandableItemConstants {
    }

    /**
     * Implemented by the host that owns the bread crumbs; every adapter in the tree shares the
     * same instance and passes its own level with each call.
     */
    public interface NestedAdapterInterface {
        TreeMap<Integer, NLevelResponseHolder> getBreadCrumbs();

        void notifyAnswerClicked(String value, String label);

        /**
         * selected tells whether the crumb at this level is set or cleared, and isAnswer is true
         * for leaf taps but false for group expands and collapses.
         */
        void udpateBreadCrumb(int level, String value, String label, boolean selected, boolean isAnswer);
    }
}
