/*
 * Stores the last selected position and root view of a single-select grid page. The position
 * starts at -1, which no adapter position equals, and the view starts null.
 */
package com.daldarix.playerapp.gEnginX_new.adapter_state_holders;

import android.widget.LinearLayout;

public class PageSingleSelectableGridStateHolder {
    private LinearLayout lastSelectedRootView;
    private int lastSelectedPosition = -1;

    public LinearLayout getLastSelectedRootView() {
        return lastSelectedRootView;
    }

    public void setLastSelectedRootView(LinearLayout lastSelectedRootView) {
        this.lastSelectedRootView = lastSelectedRootView;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }
}
