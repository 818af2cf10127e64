/*
 * Holds one labelled polygon as named points plus named edges, each edge listing two point keys,
 * read and written by Gson under the serialized names. It also keeps an axis-aligned bounding
 * rectangle. The constructor derives that rectangle from the points, but setPoints does not
 * refresh it, so a caller that replaces the points must also call setOverlayBox, as the polygon
 * view does.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_polygon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class PolygonBox {


    @SerializedName("points")
    @Expose
    private Map<String, Coordinate> points;
    @SerializedName("edges")
    @Expose
    private Map<String, ArrayList<String>> edges;
    @SerializedName("label")
    @Expose
    private String label;

    private Rectangle overlayBox;

    public PolygonBox(Map<String, Coordinate> points, Map<String, ArrayList<String>> edges, String label) {
        this.points = points;
        this.edges = edges;
        this.label = label;
        this.overlayBox =  generateOverlayBox(this.points);
    }

    /**
     * Scans every point once, collecting x and y separately, then passes the minima first and the
     * maxima second, with an empty label. For example, points (3,8), (5,2) and (1,6) give the
     * corners (1,2) and (5,8). An empty map makes Collections.min throw NoSuchElementException.
     */
    public Rectangle generateOverlayBox(Map<String, Coordinate> points){
        ArrayList<Float> x = new ArrayList<>();
        ArrayList<Float> y = new ArrayList<>();
        for(Coordinate c : points.values()){
            x.add(c.getX());
            y.add(c.getY());
        }
        return new Rectangle(Collections.min(x), Collections.min(y), Collections.max(x), Collections.max(y), "");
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

    public Map<String, Coordinate> getPoints() {
        return points;
    }

    public void setPoints(Map<String, Coordinate> points) {
        this.points = points;
    }

    public Rectangle getOverlayBox() {
        return overlayBox;
    }

    public void setOverlayBox(Rectangle overlayBox) {
        this.overlayBox = overlayBox;
    }
}
