/*
 * Holds the text for a large header component and reports HeaderLarge as its type.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class HeaderLargeDataHolder extends DynamicViewDataHolder {
    private String data;

    public HeaderLargeDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.HeaderLarge;
    }

    /**
     * The constructor does not call this, so componentType stays null until it is invoked.
     */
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
