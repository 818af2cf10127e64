/*
 * Holds one image URL with every shape list a unified shape toolbox component works with:
 * rectangles, cuboids, polygons, landmarks and lines. It reports UnifiedShapeToolboxComponent as
 * its kind. Each list is stored as the reference passed in and returned as is by its getter, with
 * no copying or null check, so changes made through one reference show through the other.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.views.customviews.bounding_box_cuboid.CuboidBox;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkBox;
import com.daldarix.playerapp.views.customviews.bounding_box_polygon.PolygonBox;

import java.util.ArrayList;

public class UnifiedShapeBoundingBoxDataHolder extends DynamicViewDataHolder {

    private String imageUrl;
    private ArrayList<Rectangle> rectangles;
    private ArrayList<CuboidBox> cuboids;
    private ArrayList<PolygonBox> polygons;
    private ArrayList<LandmarkBox> landmarks;

    /**
     * Lines use the same LandmarkBox type as landmarks; only the field they sit in tells them
     * apart.
     */
    private ArrayList<LandmarkBox> lines;

    /**
     * Arguments follow the order rectangles, cuboids, polygons, landmarks, lines. The last two
     * share a type, so passing them swapped compiles without error and only shows as shapes in the
     * wrong list.
     */
    public UnifiedShapeBoundingBoxDataHolder(String imageUrl, ArrayList<Rectangle> rectangles, ArrayList<CuboidBox> cuboids, ArrayList<PolygonBox> polygons, ArrayList<LandmarkBox> landmarks, ArrayList<LandmarkBox> lines) {
        super();
        this.imageUrl = imageUrl;
        this.rectangles = rectangles;
        this.cuboids = cuboids;
        this.polygons = polygons;
        this.landmarks = landmarks;
        this.lines = lines;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<Rectangle> getRectangles() {
        return rectangles;
    }

    public void setRectangles(ArrayList<Rectangle> rectangles) {
        this.rectangles = rectangles;
    }

    public ArrayList<PolygonBox> getPolygons() {
        return polygons;
    }

    public void setPolygons(ArrayList<PolygonBox> polygons) {
        this.polygons = polygons;
    }

    public ArrayList<LandmarkBox> getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(ArrayList<LandmarkBox> landmarks) {
        this.landmarks = landmarks;
    }

    public ArrayList<LandmarkBox> getLines() {
        return lines;
    }

    public void setLines(ArrayList<LandmarkBox> lines) {
        this.lines = lines;
    }

    public ArrayList<CuboidBox> getCuboids() {
        return cuboids;
    }

    public void setCuboids(ArrayList<CuboidBox> cuboids) {
        this.cuboids = cuboids;
    }

    /**
     * The kind is a constant; setComponentType below does not write the inherited componentType
     * field.
     */
    @Override
    ComponentType getComponentType() {
        return ComponentType.UnifiedShapeToolboxComponent;
    }

    @Override
    void setComponentType() {

    }
}
