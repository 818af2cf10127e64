/*
 * Holds emphasis text and its background value as strings. It identifies as ComponentType.Text
 * rather than a type of its own, so anything that branches on component type sees it as Text.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class EmphasisTextDataHolder extends DynamicViewDataHolder {
    private String data;
    private String background;


    public EmphasisTextDataHolder(String data, String background) {
        this.data = data;
        this.background = background;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Text;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.Text;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
