/*
 * Holds the text of a normal header. getComponentType and setComponentType both give
 * ComponentType.HeaderNormal; setComponentType does so by writing the inherited componentType
 * field.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class HeaderNormalDataHolder extends DynamicViewDataHolder {
    private String data;

    public HeaderNormalDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.HeaderNormal;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.HeaderNormal;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
