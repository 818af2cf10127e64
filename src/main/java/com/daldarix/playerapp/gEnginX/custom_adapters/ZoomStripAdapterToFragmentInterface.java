/*
 * Declares one callback that receives the position of a selected strip tile.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

public interface ZoomStripAdapterToFragmentInterface {
    public void onSelectStripTile(int position);
}
