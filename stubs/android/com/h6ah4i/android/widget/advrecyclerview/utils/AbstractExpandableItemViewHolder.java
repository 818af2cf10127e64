// Stand-in for advrecyclerview's expandable view holder (the served 1.0.0 is androidx-only): a support RecyclerView holder that carries its expand state flags.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractExpandableItemViewHolder extends RecyclerView.ViewHolder {
    private int expandStateFlags;

    public AbstractExpandableItemViewHolder(View itemView) {
        super(itemView);
    }

    public int getExpandStateFlags() {
        return expandStateFlags;
    }

    public void setExpandStateFlags(int flags) {
        expandStateFlags = flags;
    }
}
