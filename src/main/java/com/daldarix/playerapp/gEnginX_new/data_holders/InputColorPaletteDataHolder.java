/*
 * Holds a list of color strings for a ColorPalette component and keeps the caller's list object
 * rather than a copy.
 */
package com.daldarix.playerapp.gEnginX_new.data_holders;

import com.daldarix.playerapp.gEnginX_new.ComponentType;

import java.util.ArrayList;

public class InputColorPaletteDataHolder extends DynamicViewDataHolder {

    public static String KEY_MULTI = "MULTI";
    public static String KEY_TRANSPARENT = "TRANS";

    private ArrayList<String> data;

    public InputColorPaletteDataHolder(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.ColorPalette;
    }

    /**
     * The constructor does not call this, so componentType is null until it is called, even though
     * getComponentType already reports ColorPalette.
     */
    @Override
    void setComponentType() {
        super.componentType = ComponentType.ColorPalette;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
