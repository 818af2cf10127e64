// Stand-in for advrecyclerview's expandable adapter base (the served 1.0.0 is androidx-only). Shown through RecyclerViewExpandableItemManager's wrapped adapter; on its own it lists the groups.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemAdapter;

/**
 * On its own, this stub shows each group as one row and never its children, which advrecyclerview
 * shows only through its expandable manager's wrapped adapter.
 */
public abstract class AbstractExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableItemAdapter<GVH, CVH> {

    @Override
    public int getItemCount() {
        return getGroupCount();
    }

    @Override
    public long getItemId(int position) {
        return getGroupId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getGroupItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateGroupViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindGroupViewHolder((GVH) holder, position, getGroupItemViewType(position));
    }
}
