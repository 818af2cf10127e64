/*
 * Holds the text of a medium header. getComponentType and setComponentType both give
 * ComponentType.HeaderMedium; setComponentType does so by writing the inherited componentType
 * field.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class HeaderMediumDataHolder extends DynamicViewDataHolder {
    private String data;

    public HeaderMediumDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.HeaderMedium;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.HeaderMedium;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
