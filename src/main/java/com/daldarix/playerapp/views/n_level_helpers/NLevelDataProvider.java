/*
 * Adapts a list of NLevelDataHolder nodes to the expandable-list contract: each given node is a
 * group, and that node's getChildren() list supplies its children. Items are small anonymous
 * wrappers built on every call. They read the list by position only when asked.
 */
package com.daldarix.playerapp.views.n_level_helpers;

import com.daldarix.playerapp.tesseract.data_holders.NLevelDataHolder;

import java.util.ArrayList;

/**
 * One tree level as groups (the given nodes) and children (each node's children). Ids are the
 * positions, which stay put because the tree does not change while it is shown.
 */
public class NLevelDataProvider extends AbstractExpandableDataProvider {
    private final ArrayList<NLevelDataHolder> groups;

    public NLevelDataProvider(ArrayList<NLevelDataHolder> groups) {
        // A null list becomes an empty one, so getGroupCount returns 0 instead of throwing. A
        // non-null list is kept by reference, so later changes to it show through.
        this.groups = groups == null ? new ArrayList<NLevelDataHolder>() : groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Throws IndexOutOfBoundsException for a group position outside 0..size-1, and needs the
        // node's getChildren() to be non-null.
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public GroupData getGroupItem(final int groupPosition) {
        // A fresh wrapper is made on each call. getLevel looks the node up when it is called, not
        // when the wrapper is made.
        return new GroupData() {
            @Override
            public long getGroupId() {
                return groupPosition;
            }

            @Override
            public NLevelDataHolder getLevel() {
                return groups.get(groupPosition);
            }

            @Override
            public boolean isPinned() {
                return false;
            }
        };
    }

    @Override
    public ChildData getChildItem(final int groupPosition, final int childPosition) {
        return new ChildData() {
            @Override
            public long getChildId() {
                // The id is the position inside its own group only. For example, the first child
                // of group 0 and the first child of group 1 both have id 0.
                return childPosition;
            }

            @Override
            public NLevelDataHolder getLevel() {
                return groups.get(groupPosition).getChildren().get(childPosition);
            }

            @Override
            public boolean isPinned() {
                return false;
            }
        };
    }
}
