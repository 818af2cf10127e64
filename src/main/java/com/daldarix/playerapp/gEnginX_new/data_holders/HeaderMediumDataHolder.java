/*
 * Holds the single string for a HeaderMedium component. getComponentType returns HeaderMedium
 * directly, while the inherited componentType field stays null until setComponentType is called.
 */
package com.daldarix.playerapp.gEnginX_new.data_holders;

import com.daldarix.playerapp.gEnginX_new.ComponentType;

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
        super.componentType = ComponentType.HeaderMedium;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
