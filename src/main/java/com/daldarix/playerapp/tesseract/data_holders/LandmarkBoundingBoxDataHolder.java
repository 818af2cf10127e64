/*
 * Pairs an image URL with a list of LandmarkBox entries, stored by reference under the name lines.
 * getComponentType returns ComponentType.CuboidBoundingBox, the same value the cuboid holder
 * returns, so the two holders cannot be told apart by type.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkBox;

import java.util.ArrayList;

public class LandmarkBoundingBoxDataHolder extends DynamicViewDataHolder {

    private String imageUrl;
    private ArrayList<LandmarkBox> lines;

    public ArrayList<LandmarkBox> getLines() {
        return lines;
    }

    public void setLines(ArrayList<LandmarkBox> lines) {
        this.lines = lines;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public LandmarkBoundingBoxDataHolder(String imageUrl, ArrayList<LandmarkBox> lines) {
        this.imageUrl = imageUrl;
        this.lines = lines;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.CuboidBoundingBox;
    }

    /**
     * Leaves the inherited componentType field unchanged.
     */
    @Override
    void setComponentType() {
    }
}
