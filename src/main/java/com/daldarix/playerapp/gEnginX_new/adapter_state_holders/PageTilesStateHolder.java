/*
 * Stores the last selected tile view and its position for one tiles page; the position starts at
 * -1, which no adapter position equals, and the view starts null.
 */
package com.daldarix.playerapp.gEnginX_new.adapter_state_holders;

import android.widget.LinearLayout;

public class PageTilesStateHolder {
    private LinearLayout lastSelectedTile;
    private int lastSelectedPosition = -1;

    public LinearLayout getLastSelectedTile() {
        return lastSelectedTile;
    }

    public void setLastSelectedTile(LinearLayout lastSelectedTile) {
        this.lastSelectedTile = lastSelectedTile;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }
}
