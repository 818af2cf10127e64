/*
 * Holds one page's single-choice grid selection as the last selected root layout and its position,
 * where -1 means nothing has been picked yet. The class has only plain getters and setters.
 */
package com.daldarix.playerapp.tesseract.adapter_state_holders;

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
