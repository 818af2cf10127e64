package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

/**
 * componentType is filled only by a subclass's setComponentType. getComponentType returns a fixed
 * type per subclass and never reads the field. version is the mission's grammar version that the
 * component was parsed with.
 */
public abstract class DynamicViewDataHolder {

    public ComponentType componentType;
    private String version;

    abstract ComponentType getComponentType();
    abstract void setComponentType();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
