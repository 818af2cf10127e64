/*
 * Holds a color swatch's label text and its hex value, both kept as plain strings without parsing.
 * It identifies as ComponentType.ColorSwatch, both from getComponentType and by writing the
 * inherited componentType field in setComponentType.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class ColorSwatchDataHolder extends DynamicViewDataHolder {
    private String text;
    private String hex;

    public ColorSwatchDataHolder(String text, String hex) {
        this.text = text;
        this.hex = hex;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.ColorSwatch;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.ColorSwatch;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }
}
