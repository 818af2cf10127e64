/*
 * Base for data holders: each subclass names its ComponentType and can store it in componentType.
 */
package com.daldarix.playerapp.gEnginX_new.data_holders;

import com.daldarix.playerapp.gEnginX_new.ComponentType;

public abstract class DynamicViewDataHolder {

    public ComponentType componentType;

    abstract ComponentType getComponentType();
    abstract void setComponentType();
}
