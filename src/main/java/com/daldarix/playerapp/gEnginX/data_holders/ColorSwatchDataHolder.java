/*
 * Pairs a label text with a hex colour string for one colour-swatch component and reports
 * ColorSwatch as its type.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class ColorSwatchDataHolder extends DynamicViewDataHolder {
    private String text;
    private String hex;

    /**
     * Both values are stored as given, with no null or format check.
     */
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
