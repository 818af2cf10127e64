/*
 * Holds the list of palette entry strings for a colour-palette component and reports ColorPalette
 * as its type.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

import java.util.ArrayList;

public class ColorPaletteDataHolder extends DynamicViewDataHolder {
    /**
     * Public, non-final marker strings that other code can compare entries against; nothing in
     * this class reads them.
     */
    public static String KEY_MULTI = "MULTI";
    public static String KEY_TRANSPARENT = "TRANS";
    private ArrayList<String> colorPaletteData = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so a change made through either reference is
     * seen by both.
     */
    public ColorPaletteDataHolder(ArrayList<String> colorPaletteData) {
        this.colorPaletteData = colorPaletteData;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.ColorPalette;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.ColorPalette;
    }

    public ArrayList<String> getColorPaletteData() {
        return colorPaletteData;
    }

    public void setColorPaletteData(ArrayList<String> colorPaletteData) {
        this.colorPaletteData = colorPaletteData;
    }

}
