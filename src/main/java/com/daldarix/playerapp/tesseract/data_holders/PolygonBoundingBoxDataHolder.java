/*
 * Holds an image URL and a list of polygon boxes for a polygon bounding-box component, and reports
 * PolygonBoundingBox as its kind.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.views.customviews.bounding_box_polygon.PolygonBox;

import java.util.ArrayList;

public class PolygonBoundingBoxDataHolder extends DynamicViewDataHolder
{
    private String imageUrl;
    /**
     * Kept as the caller's list reference; the setter and getter neither copy nor check it.
     */
    private ArrayList<PolygonBox> polygons;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<PolygonBox> getPolygons() {
        return polygons;
    }

    public void setPolygons(ArrayList<PolygonBox> polygons) {
        this.polygons = polygons;
    }

    public PolygonBoundingBoxDataHolder(String imageUrl, ArrayList<PolygonBox> polygons) {
        super();
        this.imageUrl = imageUrl;
        this.polygons = polygons;
    }

    /**
     * The kind comes from a constant, so it does not depend on the inherited componentType field,
     * which setComponentType leaves unwritten.
     */
    @Override
    ComponentType getComponentType() {
        return ComponentType.PolygonBoundingBox;
    }

    @Override
    void setComponentType() {

    }
}
