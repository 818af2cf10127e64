/*
 * Pairs an image URL with the list of CuboidBox shapes for the cuboid bounding-box component. The
 * list is stored by reference, so changes made through getCuboids reach anything else holding the
 * same list.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.views.customviews.bounding_box_cuboid.CuboidBox;

import java.util.ArrayList;

public class CuboidBoundingBoxDataHolder extends DynamicViewDataHolder{

    private String imageUrl;
    private ArrayList<CuboidBox> cuboids;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<CuboidBox> getCuboids() {
        return cuboids;
    }

    public void setCuboids(ArrayList<CuboidBox> cuboids) {
        this.cuboids = cuboids;
    }

    public CuboidBoundingBoxDataHolder(String imageUrl, ArrayList<CuboidBox> cuboids) {
        this.imageUrl = imageUrl;
        this.cuboids = cuboids;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.CuboidBoundingBox;
    }

    /**
     * Leaves the inherited componentType field untouched, so the type comes only from
     * getComponentType.
     */
    @Override
    void setComponentType() {
    }
}
