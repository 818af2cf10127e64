/*
 * Global per-page selection state for the option adapters; InputColorPaletteAdapter indexes
 * pageColorPaletteStateHolders by its page number.
 */
package com.daldarix.playerapp.tesseract.adapter_state_holders;

import java.util.ArrayList;

public class AdapterStateHolder {

    public static ArrayList<PageSingleSelectableGridStateHolder> pageSingleSelectableGridStateHolders;
    public static ArrayList<PageColorPaletteStateHolder> pageColorPaletteStateHolders;
    public static ArrayList<PageTilesStateHolder> pageTilesStateHolders;
}
