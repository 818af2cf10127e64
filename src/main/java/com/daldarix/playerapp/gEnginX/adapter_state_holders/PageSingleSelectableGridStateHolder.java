/*
 * Holds one page's single selection in a grid: the root view last selected and its position. A
 * position of -1 means nothing has been selected yet.
 */
package com.daldarix.playerapp.gEnginX.adapter_state_holders;

import android.widget.LinearLayout;

public class PageSingleSelectableGridStateHolder {

    /**
     * Null until a selection is stored, so callers check it before restyling the old view.
     */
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
