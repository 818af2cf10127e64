/*
 * Carries the single url of an image component and tags it as Image. The url is stored unchecked,
 * so a null or empty value reaches the caller exactly as given.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

/**
 * One page's image url.
 */
public class ImageDataHolder extends DynamicViewDataHolder {

    private String imageUrl;

    public ImageDataHolder(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Image;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.Image;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
