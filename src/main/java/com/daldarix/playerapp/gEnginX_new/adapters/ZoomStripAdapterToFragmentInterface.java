/*
 * Callback contract with one method that receives the selected strip tile position.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

public interface ZoomStripAdapterToFragmentInterface {
    public void onSelectStripTile(int selectedPosition);
}
