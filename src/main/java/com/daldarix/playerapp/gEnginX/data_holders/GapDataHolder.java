/*
 * Carries no data of its own; it only gives a gap component a holder that reports Gap as its type,
 * like the other holders.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class GapDataHolder extends DynamicViewDataHolder {
    public GapDataHolder() {

    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Gap;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.Gap;
    }
}
