/*
 * Wraps the url list that a gallery component was parsed into and tags it as Gallery. The list is
 * kept by reference, so edits the caller makes later show through getImageUrls, and a null list
 * comes back as null.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

/**
 * One page's gallery image urls.
 */
public class GalleryDataHolder extends DynamicViewDataHolder {

    private ArrayList<String> imageUrls;

    public GalleryDataHolder(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Gallery;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.Gallery;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
