/*
 * Holds one page's tile selection as the last selected tile view and its position. A position of
 * -1 means no tile has been picked yet; there is no other logic.
 */
package com.daldarix.playerapp.tesseract.adapter_state_holders;

import android.view.View;

public class PageTilesStateHolder {

    private View lastSelectedTile;
    private int lastSelectedPosition = -1;

    public View getLastSelectedTile() {
        return lastSelectedTile;
    }

    public void setLastSelectedTile(View lastSelectedTile) {
        this.lastSelectedTile = lastSelectedTile;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }
}
