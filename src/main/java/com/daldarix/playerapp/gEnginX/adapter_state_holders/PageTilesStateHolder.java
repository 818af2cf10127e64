/*
 * Holds one page's tile selection: the tile view last selected and its position. A position of -1
 * means no tile has been selected yet.
 */
package com.daldarix.playerapp.gEnginX.adapter_state_holders;

import android.widget.LinearLayout;

public class PageTilesStateHolder {

    /**
     * Null until a tile is stored, so check it before restyling.
     */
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
