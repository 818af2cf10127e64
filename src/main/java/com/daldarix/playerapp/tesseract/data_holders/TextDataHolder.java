/*
 * Carries a single text value for a Text component.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class TextDataHolder extends DynamicViewDataHolder {

    private String data;

    public TextDataHolder(String data) {
        super();
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Text;
    }

    /**
     * Writes the same kind that getComponentType returns, so the inherited field and the getter
     * agree once this has run.
     */
    @Override
    void setComponentType() {
        componentType=ComponentType.Text;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
