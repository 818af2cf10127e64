/*
 * Abstract contract that an expandable list reads. It supplies group and child counts by position,
 * and per-position items that expose an id, a pinned flag and the NLevelDataHolder node behind the
 * row.
 */
package com.daldarix.playerapp.views.n_level_helpers;

import com.daldarix.playerapp.tesseract.data_holders.NLevelDataHolder;

/**
 * Groups and their children for an expandable list; each item carries its tree node.
 */
public abstract class AbstractExpandableDataProvider {

    public abstract static class BaseData {
        /**
         * Groups and children both return the same node type, so a row's depth comes from the node
         * it carries, not from its class.
         */
        public abstract NLevelDataHolder getLevel();

        public abstract boolean isPinned();
    }

    public abstract static class GroupData extends BaseData {
        public abstract long getGroupId();
    }

    public abstract static class ChildData extends BaseData {
        public abstract long getChildId();
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GroupData getGroupItem(int groupPosition);

    public abstract ChildData getChildItem(int groupPosition, int childPosition);
}
