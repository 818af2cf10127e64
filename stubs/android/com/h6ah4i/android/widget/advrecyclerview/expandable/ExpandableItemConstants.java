// Stand-in for advrecyclerview's expand state flags (the served 1.0.0 is androidx-only); the manager stand-in sets them on each bound group holder.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

public interface ExpandableItemConstants {
    int STATE_FLAG_IS_GROUP = 1;
    int STATE_FLAG_IS_CHILD = 1 << 1;
    int STATE_FLAG_IS_EXPANDED = 1 << 2;
    int STATE_FLAG_HAS_EXPANDED_STATE_CHANGED = 1 << 3;
    int STATE_FLAG_IS_UPDATED = 1 << 30;
}
