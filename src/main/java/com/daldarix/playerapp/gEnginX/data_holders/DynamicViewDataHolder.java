/*
 * Common base for the component data holders: each subclass reports its ComponentType and can copy
 * it into the shared public field.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public abstract class DynamicViewDataHolder {
    public ComponentType componentType;

    abstract ComponentType getComponentType();

    abstract void setComponentType();
}
