/*
 * Holds one page's color palette selection. It keeps the selected index, where -1 means none, and
 * the highlighted cell view. InputColorPaletteAdapter uses it to restore the filled border when a
 * cell is rebound, and to reset the previously highlighted cell's border on a new tap.
 */
package com.daldarix.playerapp.tesseract.adapter_state_holders;

import android.widget.LinearLayout;

public class PageColorPaletteStateHolder {

    private int selectedPosition = -1;
    private LinearLayout selectedLinearLayout;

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
