/*
 * Static per-page lists of adapter selection state; each must be filled up to a page's index
 * before an adapter reads it.
 */
package com.daldarix.playerapp.gEnginX_new.adapter_state_holders;

import java.util.ArrayList;

public class AdapterStateHolder {
    public static ArrayList<PageSingleSelectableGridStateHolder> pageSingleSelectableGridStateHolders;
    public static ArrayList<PageColorPaletteStateHolder> pageColorPaletteStateHolders;
    public static ArrayList<PageTilesStateHolder> pageTilesStateHolders;
}
