/*
 * Holds the list of color strings for a color palette input and identifies as
 * ComponentType.ColorPalette. The list is kept by reference, so edits made through getData change
 * the holder's data.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

public class InputColorPaletteDataHolder extends DynamicViewDataHolder {

    private ArrayList<String> data;

    /**
     * Static keys on the class, reachable without an instance.
     */
    public static String KEY_MULTI = "MULTI";
    public static String KEY_TRANSPARENT = "TRANS";

    public InputColorPaletteDataHolder(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.ColorPalette;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.ColorPalette;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
