/*
 * Holds the text for a medium header component and reports HeaderMedium as its type.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class HeaderMediumDataHolder extends DynamicViewDataHolder {
    private String data;

    public HeaderMediumDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.HeaderMedium;
    }

    /**
     * The constructor does not call this, so componentType stays null until it is invoked.
     */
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
