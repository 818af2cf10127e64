/*
 * Holds the single text string for a collapsible-text component and reports CollapsibleText as its
 * type through the base class's hooks.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class CollapsibleTextDataHolder extends DynamicViewDataHolder {
    private String data;

    public CollapsibleTextDataHolder(String data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.CollapsibleText;
    }

    /**
     * The constructor does not call this, so the inherited componentType field stays null until
     * something does.
     */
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
