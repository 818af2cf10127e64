/*
 * Holds one string for a Text component and reports ComponentType.Text, both from its getter and
 * when setComponentType writes the inherited componentType field.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class TextDataHolder extends DynamicViewDataHolder {
    private String data;

    public TextDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Text;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.Text;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
