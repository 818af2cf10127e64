/*
 * Holds a label and a hex string for a ColorSwatch component. Both are stored exactly as passed
 * in, with no format or null check.
 */
package com.daldarix.playerapp.gEnginX_new.data_holders;

import com.daldarix.playerapp.gEnginX_new.ComponentType;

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

    /**
     * The constructor does not call this, so componentType remains null until a caller does, while
     * getComponentType already reports ColorSwatch.
     */
    @Override
    void setComponentType() {
        super.componentType = ComponentType.ColorSwatch;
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
