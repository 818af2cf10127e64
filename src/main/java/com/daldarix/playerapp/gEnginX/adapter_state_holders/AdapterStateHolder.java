/*
 * Static per-page selection state lists shared by the adapters. They start null, so each must be
 * assigned before any adapter indexes it by page.
 */
package com.daldarix.playerapp.gEnginX.adapter_state_holders;

import java.util.ArrayList;

public class AdapterStateHolder {

    public static ArrayList<PageSingleSelectableGridStateHolder> pageSingleSelectableGridStateHolders;
    public static ArrayList<PageTilesStateHolder> pageTilesStateHolders;
    public static ArrayList<PageColorPaletteStateHolder> pageColorPaletteStateHolders;
}
