/*
 * Draws labelled polygons over an image and shows the label of one selected polygon. setBoxSize
 * converts each polygon's points into view pixels and stores the copies in displayBoxes under
 * their list index. It also makes the first polygon's bounding rectangle the focus rectangle.
 * onDraw walks the indices from 0 to size-1, draws each polygon and, when labels are on, draws the
 * label of the polygon at mTappedShapeIndex. Taps choose the smallest bounding rectangle that
 * contains them, and the zoom container calls scaleDownLineWidth to divide the stroke width and
 * text size by the zoom scale.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_polygon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.DM;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.LabelData;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.views.ZoomLayout;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PolygonView extends View implements ZoomLayout.ZoomInterface, View.OnTouchListener {

    private static final float LINE_WIDTH = 1f;
    /**
     * Keyed by position in the list given to setBoxSize. onDraw reads keys 0 to size-1, so the
     * keys must run consecutively from 0.
     */
    public HashMap<Integer, PolygonBox> displayBoxes = new HashMap<>();
    /**
     * Set from the first polygon's bounding rectangle and handed to the zoom container through
     * getFocusRectangle.
     */
    public Rectangle focusRectangle;
    private float lineWidth;
    /**
     * Stays 0 until scaleDownLineWidth sets it, because init never assigns it. drawLabel uses it
     * both as the text size and as the vertical gap.
     */
    private int mFontSize;
    private boolean mShowLabel;
    private Paint paintStroke;
    private Paint paintFill;
    /**
     * Key of the box whose label is drawn. The value -1 matches no key, so no label is drawn.
     */
    private int mTappedShapeIndex;

    private Path mPolygonPath;
    private Paint paintLabel;

    public ArrayList<LabelData> mLabelData;

    public PolygonView(Context context, boolean showLabel, ArrayList<LabelData> labels) {
        super(context);
        init(context, showLabel, labels);
    }

    private void init(Context context, boolean showLabel, ArrayList<LabelData> labels) {

        mPolygonPath = new Path();
        paintFill = new Paint();
        paintFill.setAntiAlias(true);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.parseColor("#4D3F4EEB"));

        paintFill.setAntiAlias(true);

        paintStroke = new Paint();
        paintStroke.setAntiAlias(true);
        paintStroke.setStyle(Paint.Style.STROKE);
        lineWidth = DM.dpToPxFloat(context, LINE_WIDTH);
        paintStroke.setColor(Color.parseColor("#FFFFFF"));

        paintLabel = new Paint();
        paintLabel.setAntiAlias(true);

        // With labels on, taps are ignored and box 0 starts selected. With labels off, taps change
        // the selection, but onDraw draws no label until showLabel(true) is called.
        setOnTouchListener(showLabel ? null : this);

        mShowLabel = showLabel;
        mTappedShapeIndex = mShowLabel ? 0 : -1;

        displayBoxes = new HashMap<>();

        this.mLabelData = labels;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        for(int boxIndex = 0; boxIndex< displayBoxes.size(); boxIndex++){

            PolygonBox polygonBox = displayBoxes.get(boxIndex);

            paintStroke.setStrokeWidth(lineWidth);

            if(!(polygonBox.getPoints() == null || polygonBox.getEdges() == null)){
                mPolygonPath.reset();

                // Expects edges named e1 up to eN, where N is the number of points, and each edge
                // must hold two point keys; a triangle needs e1 to e3. Every edge starts its own
                // contour with moveTo, so the edges may come in any order.
                for(int i=0;i<polygonBox.getPoints().size();i++){
                    String key1 = polygonBox.getEdges().get("e"+String.valueOf(i+1)).get(0);
                    String key2 = polygonBox.getEdges().get("e"+String.valueOf(i+1)).get(1);

                    mPolygonPath.moveTo(polygonBox.getPoints().get(key1).getX(), polygonBox.getPoints().get(key1).getY());
                    mPolygonPath.lineTo(polygonBox.getPoints().get(key2).getX(), polygonBox.getPoints().get(key2).getY());

                }
                if(!mPolygonPath.isEmpty()){
                    // close() acts only on the last contour, the one started by the final moveTo.
                    mPolygonPath.close();
                    // The stroke colour follows the label, while every polygon shares the same
                    // fill paint.
                    paintStroke.setColor(resolveLabelColor(polygonBox.getLabel()));

                    canvas.drawPath(mPolygonPath, paintFill);
                    canvas.drawPath(mPolygonPath, paintStroke);
                }

            }

            if (mTappedShapeIndex == boxIndex && mShowLabel) {
                if (polygonBox.getLabel() != null && polygonBox.getLabel().trim().length() > 0) {
                    drawLabel(getContext(), canvas, polygonBox);
                }
            }

        }

    }

    /**
     * Anchors the label at the point with the largest y, the lowest on screen, and places the text
     * beside it on a padded rounded background.
     */
    private void drawLabel(Context context, Canvas canvas, PolygonBox box) {

        paintLabel.setColor(Color.WHITE);
        paintLabel.setTypeface(TypefaceManager.getTypeface(context, 0));
        paintLabel.setTextSize(mFontSize);

        // Starting at 0 means points with y of 0 or less never become the anchor. On equal y the
        // first point met is kept.
        float xmax=0, ymax=0;
        for(Coordinate c : box.getPoints().values()){
            if(c.getY()>ymax){
                ymax = c.getY();
                xmax = c.getX();
            }
        }

        float tappedShapeX = xmax;
        float tappedShapeY = ymax;


        Paint textBgPaint = new Paint();
        textBgPaint.setColor(ContextCompat.getColor(context, R.color.black_10));
        textBgPaint.setStyle(Paint.Style.FILL);

        Rect textBound = new Rect();
        paintLabel.getTextBounds(box.getLabel(),0,box.getLabel().length(),textBound);

        // The text goes 10px right of the anchor unless it would run past the view's width, in
        // which case its right end sits on the anchor. For example, anchor x 500, text width 120
        // and view width 600 give 630, which is not below 600, so x becomes 380. Vertically the
        // text goes below the anchor, or above it when there is no room below.
        float x = tappedShapeX + 10 + paintLabel.measureText(box.getLabel()) < getWidth() ?
                tappedShapeX + 10 : tappedShapeX - paintLabel.measureText(box.getLabel());
        float y = tappedShapeY + mFontSize + 10 < getHeight() ?
                tappedShapeY + mFontSize + 10 : tappedShapeY - mFontSize - 10;

        // Offset the text bounds
        textBound.offset((int) x,(int) y);

        // Increase the bounds in all directions.
        textBound.top-=4;
        textBound.bottom+=4;
        textBound.left-=4;
        textBound.right+=4;

        canvas.drawRoundRect(new RectF(textBound), 4.0f, 4.0f,textBgPaint);

        canvas.drawText(box.getLabel(), x, y, paintLabel);
    }

    /**
     * Rebuilds each polygon in view pixels. getAdjustedMap gives actual-image coordinates, which
     * are then multiplied by the fit/actual ratio and shifted by the margin that centres the
     * fitted image. For example, an actual width of 2000, a fit width of 1000 and a view width of
     * 1080 give scale 0.5 and xMargin 40, so x 600 becomes 340.
     */
    public void setBoxSize(ShapeEditableImage img, ArrayList<PolygonBox> polygonBoxes){

        int originalImageWidth = img.getFitSize()[0];
        int originalImageHeight = img.getFitSize()[1];

        float xMargin = (img.getViewWidth() - originalImageWidth) / 2;
        float yMargin = (img.getViewHeight() - originalImageHeight) / 2;

        // Only the widths set the ratio, and the same ratio is applied to y.
        float scale = (float)img.getFitSize()[0] / img.getActualSize()[0];

        for(int i=0; i<polygonBoxes.size(); i++){

            PolygonBox midBox = polygonBoxes.get(i);
            PolygonBox box = new PolygonBox(midBox.getPoints(), midBox.getEdges(), midBox.getLabel());
            //adjust relative coordinates to actual coordinates
            Map<String, Coordinate> adjustedPoints = img.getAdjustedMap(midBox.getPoints());

            //scale coordinates in respect to FitSize
            Map<String, Coordinate> finalCoordinates = new HashMap<>();
            for(String k : adjustedPoints.keySet()) {
                Coordinate scaledPoint = new Coordinate(adjustedPoints.get(k).getX()*scale + xMargin, adjustedPoints.get(k).getY()*scale + yMargin);
                finalCoordinates.put(k, scaledPoint);
            }

            box.setPoints(finalCoordinates);
            box.setOverlayBox(box.generateOverlayBox(box.getPoints()));
            displayBoxes.put(i, box);

        }

        // Box 0 must exist here. Its scaled bounding rectangle becomes the focus rectangle.
        if (displayBoxes.get(0).getOverlayBox() != null) {
            setFocusRectangle(displayBoxes.get(0).getOverlayBox());
        }

        invalidate();
    }

    public void setFocusRectangle(Rectangle rectangle) {
        focusRectangle = rectangle;
    }

    public void showLabel(boolean showLabel){
        mShowLabel = showLabel;
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // ACTION_MASK strips the pointer-index bits, so only the first finger going down is
        // handled.
        if ((event.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_DOWN) {

            float tappedX = event.getX();
            float tappedY = event.getY();

            HashMap<Integer, Rectangle> intersectingPoints = new HashMap<>();

            for (int index : displayBoxes.keySet()) {
                Rectangle box = displayBoxes.get(index).getOverlayBox();
                // Accepts corners in either order. The bounds are strict, so a tap exactly on an
                // edge misses.
                boolean intersectsX = box.getX1() > box.getX2() ? (tappedX > box.getX2() && tappedX < box.getX1()) : (tappedX > box.getX1() && tappedX < box.getX2());
                boolean intersectsY = box.getY1() > box.getY2() ? (tappedY > box.getY2() && tappedY < box.getY1()) : (tappedY > box.getY1() && tappedY < box.getY2());

                if (intersectsX && intersectsY) {
                    intersectingPoints.put(index, box);
                }
            }

            // tapped shape is smallest shape from intersecting shapes
            if (intersectingPoints.size() > 0) {
                // Starts from any hit and keeps the one with the smaller getArea. On equal areas
                // the candidate found first stays, so the smallest of nested boxes wins.
                int smallestAreaIndex = intersectingPoints.keySet().iterator().next();
                for(int boundingBoxPosition : intersectingPoints.keySet()) {
                    if (intersectingPoints.get(boundingBoxPosition).getArea() < displayBoxes.get(smallestAreaIndex).getOverlayBox().getArea()) {
                        smallestAreaIndex = boundingBoxPosition;
                    }

                }
                mTappedShapeIndex = smallestAreaIndex;
                invalidate();
            }

        }

        // Returning false leaves the event unconsumed, so other handlers such as zooming still
        // receive it.
        return false;
    }

    @Override
    public void scaleDownLineWidth(float scale) {

        // Uses twice the base width and divides it by the zoom scale. At scale 2 the stroke is 2dp
        // in pixels halved, and the font is 16sp in pixels halved.
        lineWidth = DM.dpToPxFloat(getContext(), LINE_WIDTH * 2) / scale;
        mFontSize = (int) (DM.spToPx(getContext(), 16) / scale);
        invalidate();

    }

    @Override
    public Rectangle getFocusRectangle() {
        return focusRectangle;
    }

    /**
     * Returns the colour of the first label entry whose value equals the label. A null or
     * unmatched label falls through to red.
     */
    public int resolveLabelColor(String label) {

        if (mLabelData != null && mLabelData.size() > 0) {
            for (LabelData data : mLabelData) {
                if (data.getValue().equals(label)) {
                    return Color.parseColor(data.getColor());
                }
            }
        }

        // default color
        return Color.RED;
    }

}
