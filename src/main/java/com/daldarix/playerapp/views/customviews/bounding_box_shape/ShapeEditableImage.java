/*
 * Holds the bitmap being annotated, the shape lists drawn over it and the pixel size of the view
 * that shows it. getFitFactor and getFitSize work out the single scale that fits the bitmap into
 * the view along its tighter side, so the view size must be set, normally through setViewSize,
 * before they are called. The percent helpers clamp fractional coordinates to the range 0 to 1 and
 * multiply them by the bitmap's pixel size, returning new lists or maps instead of changing their
 * input. The shape lists start empty and the points start null; setters replace them as whole
 * objects, and the view reads them through the getters when it builds its overlays.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_shape;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.models.pojos.CheckerPoint;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.LabelData;
import com.daldarix.playerapp.models.pojos.LandmarkCoordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.views.customviews.bounding_box_cuboid.CuboidBox;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkBox;
import com.daldarix.playerapp.views.customviews.bounding_box_polygon.PolygonBox;
import com.daldarix.playerapp.views.customviews.bounding_point.Points;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
@Instrumented
public class ShapeEditableImage {
    /**
     * The bitmap that every fit and percent method measures; those methods dereference it, so it
     * must be non-null before any of them runs.
     */
    private Bitmap originalImage;
    private ArrayList<Rectangle> originalRectangles;
    private ArrayList<CuboidBox> originalCuboids;
    private ArrayList<PolygonBox> originalPolygons;
    private ArrayList<LandmarkBox> originalLandmarks;
    /**
     * Lines use the same LandmarkBox type as landmarks but sit in their own list, which the view
     * draws with a separate overlay.
     */
    private ArrayList<LandmarkBox> originalLines;
    /**
     * Null means the image has no point annotation; the view tests for null here, not for an empty
     * collection.
     */
    private Points originalPoints;
    /**
     * Pixel size of the hosting view; both stay 0 until setViewSize or the individual setters run.
     */
    private int viewWidth, viewHeight;
    private ArrayList<LabelData> mLabelData;

    /**
     * Only this constructor creates the label data list; the other two leave mLabelData null until
     * setmLabelData is called.
     */
    public ShapeEditableImage(Context context, int resId) {
        originalImage = getBitmapFromResource(context.getResources(), resId);
        originalRectangles = new ArrayList<>();
        originalCuboids = new ArrayList<>();
        originalPolygons = new ArrayList<>();
        originalLandmarks = new ArrayList<>();
        originalLines = new ArrayList<>();
        originalPoints = null;
        mLabelData = new ArrayList<>();
    }

    public ShapeEditableImage(Bitmap originalImage) {
        this.originalImage = originalImage;
        originalRectangles = new ArrayList<>();
        originalCuboids = new ArrayList<>();
        originalPolygons = new ArrayList<>();
        originalLandmarks = new ArrayList<>();
        originalLines = new ArrayList<>();
        originalPoints = null;
    }

    ShapeEditableImage() {
        originalRectangles = new ArrayList<>();
        originalCuboids = new ArrayList<>();
        originalPolygons = new ArrayList<>();
        originalLandmarks = new ArrayList<>();
        originalLines = new ArrayList<>();
        originalPoints = null;

    }

    public ArrayList<LabelData> getmLabelData() {
        return mLabelData;
    }

    public void setmLabelData(ArrayList<LabelData> mLabelData) {
        this.mLabelData = mLabelData;
    }

    /**
     * The view passes its current getWidth and getHeight here, which are still 0 if layout has not
     * yet happened.
     */
    void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        Log.d("Tag", "setViewSize: sizes"+width+":"+height);
    }

    public Bitmap getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(Bitmap originalImage) {
        this.originalImage = originalImage;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Worked example: a 1000x500 bitmap in an 800x800 view has ratio 2 against 1, so width
     * dominates, the factor is 0.8 and the fit size is 800x400.
     */
    public int[] getFitSize() {
        float factor;
        int[] fitSize = new int[2];
        if (doesWDominateH()) {
            factor = (float)viewWidth / (float)originalImage.getWidth();
            fitSize[0] = viewWidth;
            fitSize[1] = (int)(((float)originalImage.getHeight())*factor);
        } else {
            factor = (float)viewHeight/(float)originalImage.getHeight();
            fitSize[0] = (int)(((float)originalImage.getWidth())*factor);
            fitSize[1] = viewHeight;
        }
        return fitSize;
    }

    /**
     * True when the bitmap is wider for its height than the view is, which makes width the
     * limiting side; with both view sizes 0 the right side is NaN, the comparison is false and
     * callers take the height branch.
     */
    private boolean doesWDominateH() {
        return ((float)originalImage.getWidth()/(float)originalImage.getHeight()) > ((float)viewWidth/(float)viewHeight);
    }

    /**
     * Chooses the same branch as getFitSize but returns only the factor, which is 0.8 in the
     * example above.
     */
    public float getFitFactor() {
        float factor;
        if (doesWDominateH()) {
            factor = (float) viewWidth / (float) originalImage.getWidth();
        } else {
            factor = (float) viewHeight / (float) originalImage.getHeight();
        }
        return factor;
    }

    public int[] getActualSize() {
        return new int[]{originalImage.getWidth(), originalImage.getHeight()};
    }

    /**
     * Clamps first, so -0.2 becomes 0 and 1.3 becomes the full width; 0.25 on a 1000 px wide
     * bitmap gives 250.
     */
    public float getXForPercent(float x) {
        if(x < 0) x = 0;
        else if(x > 1) x = 1;
        return x * getOriginalImage().getWidth();
    }

    public float getYForPercent(float y) {
        if(y < 0) y = 0;
        else if(y > 1) y = 1;
        return y * getOriginalImage().getHeight();
    }

    /**
     * Builds a new list, so the fractional input stays unchanged; an empty input gives an empty
     * list.
     */
    public ArrayList<Coordinate> getAdjustedCoordinates(ArrayList<Coordinate> coordinates){
        ArrayList<Coordinate> coordinateArrayList =  new ArrayList<>();
        for(Coordinate coordinate : coordinates){
            coordinateArrayList.add(new Coordinate(getXForPercent(coordinate.getX()),getYForPercent(coordinate.getY())));
        }
        return coordinateArrayList;
    }

    /**
     * Turning off inScaled keeps the resource's own pixel size instead of density scaling, so the
     * percent helpers multiply by the true bitmap dimensions.
     */
    private Bitmap getBitmapFromResource(Resources res, int resId) {
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inScaled = false;
        bfo.inJustDecodeBounds = false;
        return BitmapFactoryInstrumentation.decodeResource(res, resId, bfo);

    }

    /**
     * Converts only the position of each point; the label is copied across unchanged.
     */
    public ArrayList<CheckerPoint> getPointArray(ArrayList<CheckerPoint> coordinateArrayList){
        ArrayList<CheckerPoint> point =  new ArrayList<>();
        for(int i =0;i<coordinateArrayList.size();i++) {
            point.add(new CheckerPoint(new Coordinate(getXForPercent(coordinateArrayList.get(i).getCoordinate().getX()), getYForPercent(coordinateArrayList.get(i).getCoordinate().getY())), coordinateArrayList.get(i).getLabel()));
        }
        return point;
    }


    /**
     * The result is always a new HashMap whatever map type comes in; a null value for any key
     * fails at its getX call.
     */
    public Map<String, Coordinate> getAdjustedMap(Map<String, Coordinate> coordinates){
        Map<String, Coordinate> coordinateMap =  new HashMap<>();
        for(String label : coordinates.keySet()){
            coordinateMap.put(label, new Coordinate(getXForPercent(coordinates.get(label).getX()),getYForPercent(coordinates.get(label).getY())));
        }
        return coordinateMap;
    }

    /**
     * Same conversion as getAdjustedMap, but each rebuilt entry also keeps its landmark label.
     */
    public Map<String, LandmarkCoordinate> getAdjustedLandmarkMap(Map<String, LandmarkCoordinate> coordinates){
        Map<String, LandmarkCoordinate> coordinateMap =  new HashMap<>();
        for(String label : coordinates.keySet()){
            coordinateMap.put(label, new LandmarkCoordinate(getXForPercent(coordinates.get(label).getX()),getYForPercent(coordinates.get(label).getY()),coordinates.get(label).getLabel()));
        }
        return coordinateMap;
    }

    /**
     * Returns the field itself rather than a copy, so edits to it are seen by anything else
     * holding the list.
     */
    public ArrayList<Rectangle> getOriginalRectangles() {
        return originalRectangles;
    }

    public void setOriginalRectangles(ArrayList<Rectangle> originalRectangles) {
        this.originalRectangles = originalRectangles;
    }

    public ArrayList<CuboidBox> getOriginalCuboids() {
        return originalCuboids;
    }

    public void setOriginalCuboids(ArrayList<CuboidBox> originalCuboids) {
        this.originalCuboids = originalCuboids;
    }

    public ArrayList<PolygonBox> getOriginalPolygons() {
        return originalPolygons;
    }

    public void setOriginalPolygons(ArrayList<PolygonBox> originalPolygon) {
        this.originalPolygons = originalPolygon;
    }

    public Points getOriginalPoints() {
        return originalPoints;
    }

    public void setOriginalPoints(Points originalPoints) {
        this.originalPoints = originalPoints;
    }

    public ArrayList<LandmarkBox> getOriginalLandmarks() {
        return originalLandmarks;
    }

    public void setOriginalLandmarks(ArrayList<LandmarkBox> originalLandmarks) {
        this.originalLandmarks = originalLandmarks;
    }

    public ArrayList<LandmarkBox> getOriginalLines() {
        return originalLines;
    }

    /**
     * Replaces the list reference; the view only reads it when its addView overload is called.
     */
    public void setOriginalLines(ArrayList<LandmarkBox> originalLines) {
        this.originalLines = originalLines;
    }

}
