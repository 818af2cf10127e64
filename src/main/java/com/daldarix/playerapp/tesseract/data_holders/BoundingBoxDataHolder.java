/*
 * An image url and its list of rectangles for one bounding-box page, both fixed at construction.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import com.daldarix.playerapp.models.pojos.Rectangle;

import java.util.ArrayList;

/**
 * One page's image url and the boxes drawn on it.
 */
public class BoundingBoxDataHolder extends DynamicViewDataHolder {

    private String imageUrl;
    private ArrayList<Rectangle> rectangles;

    /**
     * Keeps the list passed in, not a copy, so rectangles the caller adds to it later show here
     * too.
     */
    public BoundingBoxDataHolder(String imageUrl, ArrayList<Rectangle> rectangles) {
        this.imageUrl = imageUrl;
        this.rectangles = rectangles;
    }

    /**
     * Returns the constant, not the componentType field that setComponentType sets to the same
     * value.
     */
    @Override
    ComponentType getComponentType() {
        return ComponentType.RectangleBoundingBox;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.RectangleBoundingBox;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<Rectangle> getRectangles() {
        return rectangles;
    }
}
