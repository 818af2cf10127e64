/*
 * Holds the image URL for a bounding-box input. It reports ComponentType.InputBoundingBox from
 * getComponentType and also writes that type into the inherited componentType field in
 * setComponentType.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

public class InputBoundingBoxDataHolder extends DynamicViewDataHolder {

    private String imageUrl;

    public InputBoundingBoxDataHolder(String imageUrl){
        this.imageUrl = imageUrl;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.InputBoundingBox;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.InputBoundingBox;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
