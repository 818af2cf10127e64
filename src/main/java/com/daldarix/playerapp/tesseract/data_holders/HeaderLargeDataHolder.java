/*
 * Holds the text of a large header. getComponentType and setComponentType both give
 * ComponentType.HeaderLarge; setComponentType does so by writing the inherited componentType
 * field.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class HeaderLargeDataHolder extends DynamicViewDataHolder {
    private String data;

    public HeaderLargeDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.HeaderLarge;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.HeaderLarge;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
