// Stand-in for advrecyclerview's expandable item manager (the served 1.0.0 is androidx-only): wraps a two-level adapter into one flat support RecyclerView adapter; a tap on a group row expands or collapses it.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.HashSet;
import java.util.Set;

public class RecyclerViewExpandableItemManager implements ExpandableItemConstants {

    public interface OnGroupExpandListener {
        void onGroupExpand(int groupPosition, boolean fromUser, Object payload);
    }

    public interface OnGroupCollapseListener {
        void onGroupCollapse(int groupPosition, boolean fromUser, Object payload);
    }

    private static final int GROUP_VIEW_TYPE = 1 << 16;

    private final Set<Integer> expanded = new HashSet<>();
    private final Set<Integer> changed = new HashSet<>();
    private OnGroupExpandListener expandListener;
    private OnGroupCollapseListener collapseListener;
    private ExpandableItemAdapter adapter;
    private WrappedAdapter wrapped;
    private RecyclerView recyclerView;

    /**
     * savedState is what an earlier manager saved; the stand-in keeps no saved state, so groups
     * start collapsed.
     */
    public RecyclerViewExpandableItemManager(Parcelable savedState) {
    }

    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        expandListener = listener;
    }

    public void setOnGroupCollapseListener(OnGroupCollapseListener listener) {
        collapseListener = listener;
    }

    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        this.adapter = (ExpandableItemAdapter) adapter;
        wrapped = new WrappedAdapter();
        wrapped.setHasStableIds(adapter.hasStableIds());
        return wrapped;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Detaches the manager from its list and listeners; it is not used after this.
     */
    public void release() {
        recyclerView = null;
        expandListener = null;
        collapseListener = null;
    }

    public int getGroupCount() {
        return adapter.getGroupCount();
    }

    public int getExpandedGroupsCount() {
        return expanded.size();
    }

    public boolean isGroupExpanded(int groupPosition) {
        return expanded.contains(groupPosition);
    }

    public boolean expandGroup(int groupPosition) {
        return setExpanded(groupPosition, true, false);
    }

    public boolean collapseGroup(int groupPosition) {
        return setExpanded(groupPosition, false, false);
    }

    /**
     * Scrolls the attached list so that the group row and as many of its children as fit show.
     */
    public void scrollToGroup(int groupPosition, int childItemHeight, int topMargin, int bottomMargin) {
        // Unlike advrecyclerview, which uses childItemHeight and the two margins to bring the
        // group's children into view, this stub ignores all three and only scrolls the group row
        // itself into view.
        if (recyclerView != null) recyclerView.scrollToPosition(flatGroupPosition(groupPosition));
    }

    private boolean setExpanded(int group, boolean expand, boolean fromUser) {
        if (group < 0 || group >= adapter.getGroupCount() || expanded.contains(group) == expand) return false;
        int flat = flatGroupPosition(group);
        int children = adapter.getChildCount(group);
        if (expand) expanded.add(group); else expanded.remove(group);
        changed.add(group);
        wrapped.notifyItemChanged(flat);
        if (expand) wrapped.notifyItemRangeInserted(flat + 1, children);
        else wrapped.notifyItemRangeRemoved(flat + 1, children);
        if (expand && expandListener != null) expandListener.onGroupExpand(group, fromUser, null);
        if (!expand && collapseListener != null) collapseListener.onGroupCollapse(group, fromUser, null);
        return true;
    }

    private int flatGroupPosition(int group) {
        int flat = 0;
        for (int g = 0; g < group; g++) flat += 1 + (expanded.contains(g) ? adapter.getChildCount(g) : 0);
        return flat;
    }

    /**
     * {group, child} of a flat position; child is -1 for a group row.
     */
    private int[] unflatten(int position) {
        int flat = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (position == flat) return new int[]{g, -1};
            int children = expanded.contains(g) ? adapter.getChildCount(g) : 0;
            if (position <= flat + children) return new int[]{g, position - flat - 1};
            flat += 1 + children;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    private class WrappedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            int count = 0;
            for (int g = 0; g < adapter.getGroupCount(); g++)
                count += 1 + (expanded.contains(g) ? adapter.getChildCount(g) : 0);
            return count;
        }

        @Override
        public long getItemId(int position) {
            int[] p = unflatten(position);
            long group = adapter.getGroupId(p[0]) << 32;
            return p[1] < 0 ? group : group | (adapter.getChildId(p[0], p[1]) + 1);
        }

        @Override
        public int getItemViewType(int position) {
            int[] p = unflatten(position);
            return p[1] < 0 ? GROUP_VIEW_TYPE | adapter.getGroupItemViewType(p[0])
                    : adapter.getChildItemViewType(p[0], p[1]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if ((viewType & GROUP_VIEW_TYPE) != 0)
                return adapter.onCreateGroupViewHolder(parent, viewType & ~GROUP_VIEW_TYPE);
            return adapter.onCreateChildViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final int[] p = unflatten(position);
            if (p[1] >= 0) {
                setFlags(holder, STATE_FLAG_IS_CHILD | STATE_FLAG_IS_UPDATED);
                adapter.onBindChildViewHolder(holder, p[0], p[1], adapter.getChildItemViewType(p[0], p[1]));
                return;
            }
            final int group = p[0];
            int flags = STATE_FLAG_IS_GROUP | STATE_FLAG_IS_UPDATED;
            if (expanded.contains(group)) flags |= STATE_FLAG_IS_EXPANDED;
            if (changed.remove(group)) flags |= STATE_FLAG_HAS_EXPANDED_STATE_CHANGED;
            setFlags(holder, flags);
            adapter.onBindGroupViewHolder(holder, group, adapter.getGroupItemViewType(group));
            // advrecyclerview catches taps through a touch listener on the attached RecyclerView;
            // this stub sets the row's click listener instead, after the adapter's bind, so it
            // replaces any click listener the adapter put on itemView and works even without
            // attachRecyclerView.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int g = unflatten(holder.getAdapterPosition())[0];
                    boolean expand = !expanded.contains(g);
                    // advrecyclerview passes the touch point within the row as x and y; this stub
                    // always passes 0, 0, so an adapter that checks them sees every tap at the
                    // row's top-left corner.
                    if (adapter.onCheckCanExpandOrCollapseGroup(holder, g, 0, 0, expand))
                        setExpanded(g, expand, true);
                }
            });
        }

        private void setFlags(RecyclerView.ViewHolder holder, int flags) {
            if (holder instanceof AbstractExpandableItemViewHolder)
                ((AbstractExpandableItemViewHolder) holder).setExpandStateFlags(flags);
        }
    }
}
