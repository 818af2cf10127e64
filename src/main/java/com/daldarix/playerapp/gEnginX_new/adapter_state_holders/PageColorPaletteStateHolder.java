/*
 * Records which palette cell is selected on one page: its adapter position and the LinearLayout
 * drawn as selected. InputColorPaletteAdapter uses these to restore the highlight when views are
 * rebound and to clear the old cell's outline on a new tap.
 */
package com.daldarix.playerapp.gEnginX_new.adapter_state_holders;

import android.widget.LinearLayout;

public class PageColorPaletteStateHolder {
    private LinearLayout selectedLinearLayout;
    /**
     * -1 means nothing is selected, since adapter positions start at 0; the no-argument
     * constructor keeps it.
     */
    private int selectedPosition = -1;

    public PageColorPaletteStateHolder() {
    }

    public PageColorPaletteStateHolder(int selectedPosition, LinearLayout selectedLinearLayout) {
        this.selectedPosition = selectedPosition;
        this.selectedLinearLayout = selectedLinearLayout;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public LinearLayout getSelectedLinearLayout() {
        return selectedLinearLayout;
    }

    public void setSelectedLinearLayout(LinearLayout selectedLinearLayout) {
        this.selectedLinearLayout = selectedLinearLayout;
    }
}
