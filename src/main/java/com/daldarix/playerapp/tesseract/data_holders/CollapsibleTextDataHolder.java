/*
 * Holds the single text string for a collapsible-text component. It reports
 * ComponentType.CollapsibleText both from getComponentType and by writing the inherited
 * componentType field in setComponentType.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class CollapsibleTextDataHolder extends DynamicViewDataHolder {

    private String data;

    public CollapsibleTextDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.CollapsibleText;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.CollapsibleText;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
