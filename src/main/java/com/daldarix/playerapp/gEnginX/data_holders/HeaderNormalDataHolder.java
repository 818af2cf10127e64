/*
 * Holds the text for a normal header component and reports HeaderNormal as its type.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class HeaderNormalDataHolder extends DynamicViewDataHolder {
    private String data;

    public HeaderNormalDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.HeaderNormal;
    }

    /**
     * The constructor does not call this, so componentType stays null until it is invoked.
     */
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
