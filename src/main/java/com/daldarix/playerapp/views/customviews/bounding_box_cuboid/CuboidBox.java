/*
 * Holds one cuboid annotation as Gson-mapped named corner points, front and side face descriptors
 * and a label, and derives ordered point lists for the front, side and back faces. The constructor
 * looks up the front and side lists by the point names each CuboidSide gives, then picks four
 * back-face names from isFlipCase and whether the side face has any points. CuboidView builds
 * boxes through this constructor, rewrites the derived lists in place with view coordinates and
 * stores a bounding Rectangle from generateOverlayBox in mOverlayBox. The setters change only the
 * raw fields; the derived lists are not rebuilt.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_cuboid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.CuboidSide;
import com.daldarix.playerapp.models.pojos.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class CuboidBox {

    @SerializedName("points")
    @Expose
    private Map<String, Coordinate> points;
    @SerializedName("front")
    @Expose
    private CuboidSide front;
    @SerializedName("side")
    @Expose
    private CuboidSide side;

    @SerializedName("label")
    @Expose
    private String label;

    /**
     * Returns the live list, so edits made through it, as CuboidView makes, change the box itself.
     */
    ArrayList<Coordinate> getFrontPoints() {
        return mFrontPoints;
    }

    public ArrayList<Coordinate> mFrontPoints;
    private ArrayList<Coordinate> mSidePoints;
    private ArrayList<Coordinate> mBackPoints;

    /**
     * Stays null until setmOverlayBox is called.
     */
    public Rectangle mOverlayBox;
    
    CuboidBox(final Map<String, Coordinate> points, final CuboidSide side, final CuboidSide front, final String label) {
        this.points = points;
        this.side = side;
        this.front = front;
        this.label = label;

        // Point names missing from the map become null entries here.
        mFrontPoints = extractPoints(points, front.getCoordinates());
        mSidePoints = extractPoints(points, side.getCoordinates());

        ArrayList<String> backPointsIndexes = new ArrayList<>();
        boolean isFlipCase = isFlipCase();

        // Back names: flipped gives p5,p7,p8,p6; no side points gives p1,p2,p3,p4; otherwise
        // p7,p5,p6,p8. The order matters because CuboidView joins front point i to back point i.
        backPointsIndexes.add(isFlipCase ? "p5" : this.side.getCoordinates().size() == 0 ? "p1" : "p7");
        backPointsIndexes.add(isFlipCase ? "p7" : this.side.getCoordinates().size() == 0 ? "p2" : "p5");
        backPointsIndexes.add(isFlipCase ? "p8" : this.side.getCoordinates().size() == 0 ? "p3" : "p6");
        backPointsIndexes.add(isFlipCase ? "p6" : this.side.getCoordinates().size() == 0 ? "p4" : "p8");
        mBackPoints = extractPoints(points, backPointsIndexes);
    }

    /**
     * Takes the smallest and largest x and y over all points, e.g. (2,5) and (8,1) give
     * Rectangle(2,1,8,5,""). An empty list makes Collections.min throw NoSuchElementException, and
     * a null entry throws on getX.
     */
    public Rectangle generateOverlayBox(ArrayList<Coordinate> points) {

        ArrayList<Float> xValues = new ArrayList<>();
        ArrayList<Float> yValues = new ArrayList<>();

        for(Coordinate coordinate : points) {
            xValues.add(coordinate.getX());
            yValues.add(coordinate.getY());
        }

        float xMin = Collections.min(xValues);
        float yMin = Collections.min(yValues);
        float xMax = Collections.max(xValues);
        float yMax = Collections.max(yValues);

        return new Rectangle(xMin, yMin, xMax, yMax, "");
    }

    /**
     * Keeps the order of indexes; a repeated name repeats its point and an absent name adds null.
     */
    private ArrayList<Coordinate> extractPoints(Map<String, Coordinate> pointHashMap, ArrayList<String> indexes) {
        ArrayList<Coordinate> coordinates = new ArrayList<>();
        for(String index : indexes) {
            coordinates.add(pointHashMap.get(index));
        }
        return coordinates;
    }

    public Map<String, Coordinate> getPoints() {
        return points;
    }

    public void setPoints(Map<String, Coordinate> points) {
        this.points = points;
    }

    public CuboidSide getFront() {
        return front;
    }

    public void setFront(CuboidSide front) {
        this.front = front;
    }

    public CuboidSide getSide() {
        return side;
    }

    public void setSide(CuboidSide side) {
        this.side = side;
    }

    ArrayList<Coordinate> getSidePoints() {
        return mSidePoints;
    }

    ArrayList<Coordinate> getBackPoints() {
        return mBackPoints;
    }

    /**
     * True when p5 lies left of the midpoint of p1 and p2 in x, e.g. p1.x=10, p2.x=30 give 20, so
     * p5.x=15 is flipped. It is recomputed from the current points on each call, and any
     * exception, such as a missing point, yields false.
     */
    boolean isFlipCase() {
        boolean isFlipCase = false;
        try {
            float x = (points.get("p5").getX());
            float x1 = ((points.get("p1").getX()));
            float x2 = ((points.get("p2").getX()));
            float avg = (x1 + x2) / 2;
            if(x < avg) {
                isFlipCase = true;
            }
        } catch (Exception e) {
            
        }
        return isFlipCase;
    }

    public Rectangle getmOverlayBox() {
        return mOverlayBox;
    }

    public void setmOverlayBox(Rectangle mOverlayBox) {
        this.mOverlayBox = mOverlayBox;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
