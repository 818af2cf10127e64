/*
 * Holds one landmark annotation as named points, named edges that each list point names, and a
 * label, with these three fields mapped to JSON keys for Gson. The constructor derives overlayBox
 * from the points. The views copy a box, rescale its points, then recompute overlayBox through
 * generateOverlayBox and setOverlayBox.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_landmark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.models.pojos.LandmarkCoordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class LandmarkBox {

    @Expose
    @SerializedName("points")
    private Map<String, LandmarkCoordinate> points;

    @Expose
    @SerializedName("edges")
    private Map<String, ArrayList<String>> edges;

    @Expose
    @SerializedName("label")
    private String label;

    public Rectangle getOverlayBox() {
        return overlayBox;
    }

    public void setOverlayBox(Rectangle overlayBox) {
        this.overlayBox = overlayBox;
    }

    public Rectangle overlayBox; // bounding box containing all points


    public LandmarkBox(Map<String, LandmarkCoordinate> points, Map<String, ArrayList<String>> edges, String label) {
        this.points = points;
        this.edges = edges;
        this.label = label;
        overlayBox = generateOverlayBox(this.points);
    }

    /**
     * Scans every coordinate for the extreme x and y values. For example, points (2,5) and (8,1)
     * give min x 2, min y 1, max x 8 and max y 5, which are passed in that order with an empty
     * string. An empty map makes Collections.min throw NoSuchElementException.
     */
    public Rectangle generateOverlayBox(Map<String, LandmarkCoordinate> allPoints) {
        ArrayList<Float> xVal = new ArrayList<>();
        ArrayList<Float> yVal = new ArrayList<>();

        for(LandmarkCoordinate cord:allPoints.values()){
            xVal.add(cord.getX());
            yVal.add(cord.getY());
        }

        return new Rectangle(Collections.min(xVal),Collections.min(yVal),Collections.max(xVal),Collections.max(yVal),"");
    }

    public Map<String, ArrayList<String>> getEdges() {
        return edges;
    }

    public void setEdges(Map<String, ArrayList<String>> edges) {
        this.edges = edges;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, LandmarkCoordinate> getPoints() {
        return points;
    }

    /**
     * Replacing the points leaves overlayBox unchanged until it is regenerated.
     */
    public void setPoints(Map<String, LandmarkCoordinate> points) {
        this.points = points;
    }
}
