/*
 * Holds an image string and a companion value under the Original name for a single-image
 * component, and reports Image as its type.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class ImageDataHolder extends DynamicViewDataHolder {
    private String dataImage;
    private String dataImageOriginal;

    /**
     * Both strings are stored as passed, with no null check; the first argument is the main image
     * and the second its original.
     */
    public ImageDataHolder(String dataImage, String dataImageOriginal) {
        this.dataImage = dataImage;
        this.dataImageOriginal = dataImageOriginal;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Image;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.Image;
    }

    public String getDataImage() {
        return dataImage;
    }

    public void setDataImage(String dataImage) {
        this.dataImage = dataImage;
    }

    public String getDataImageOriginal() {
        return dataImageOriginal;
    }

    public void setDataImageOriginal(String dataImageOriginal) {
        this.dataImageOriginal = dataImageOriginal;
    }
}
