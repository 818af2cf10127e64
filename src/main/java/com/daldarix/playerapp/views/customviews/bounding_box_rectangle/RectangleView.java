/*
 * Draws labelled boxes over an image and shows the label of one selected box. setBoxesSizes turns
 * each input box into view pixels. Two-point boxes become axis-aligned rectangles, and four-point
 * boxes are scaled point by point. The results are stored in displayBoxes under their input index,
 * and box 0 becomes the focus rectangle. onDraw outlines every box and draws the selected label
 * when labels are on. Taps select the smallest containing box, and the zoom container rescales the
 * stroke width and text size through scaleDownLineWidth.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_rectangle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class RectangleView extends View implements View.OnTouchListener, ZoomLayout.ZoomInterface {

    private static final float LINE_WIDTH = 1f;
    /**
     * Keys are input indexes, so skipped boxes leave gaps. drawLines and onTouch iterate over the
     * key set and cope with those gaps.
     */
    public HashMap<Integer, Rectangle> displayBoxes;
    public Rectangle focusRectangle;
    //Painted objects

    private final Paint mPaint;
    private final Paint mLabelPaint;

    //The label show state of tapped shape
    private boolean mShowLabel;

    // Label font size
    private int mFontSize;

    //Touch status
    private int mTappedShapeIndex = -1;
    private float lineWidth;
    /**
     * Label-to-colour table read by resolveLabelColor. It may be null, and then every box is drawn
     * red.
     */
    ArrayList<LabelData> mLabelData;
    public RectangleView(Context context, boolean showLabel, ArrayList<LabelData> labelData) {
        super(context);

        lineWidth = DM.dpToPxFloat(context, LINE_WIDTH);
        // 16sp converted to pixels. scaleDownLineWidth later divides this by the zoom scale.
        mFontSize = DM.spToPx(context, 16);

        //Init paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Set the label show state
        showLabel(showLabel);

        // With labels on, box 0 starts selected. The touch listener below is installed only when
        // labels are off.
        mTappedShapeIndex = showLabel ? 0 : 1;

        setOnTouchListener(showLabel ? null : this);

        displayBoxes = new HashMap<>();

        mLabelData = labelData;

    }

    /**
     * Only records the flag and requests no redraw, so the change shows on the next draw.
     */
    public void showLabel(boolean show) {
        mShowLabel = show;
    }

    /**
     * Converts the given boxes to the current bitmap size.
     */
    public void setBoxesSizes(ShapeEditableImage img, ArrayList<Rectangle> boxes) {

        int originalImageWidth = img.getFitSize()[0];
        int originalImageHeight = img.getFitSize()[1];

        float xMargin = (img.getViewWidth() - originalImageWidth) / 2;
        float yMargin = (img.getViewHeight() - originalImageHeight) / 2;

        // The ratio of fitted width to actual width, also applied to y. For example, a fit width
        // of 1000 and an actual width of 2000 give 0.5.
        float scale = (float)img.getFitSize()[0] / img.getActualSize()[0];

        for(int boxIndex = 0; boxIndex<boxes.size(); boxIndex++){


            // skip an invalid box
            if(boxes.get(boxIndex) == null || boxes.get(boxIndex).getCoordinates() == null || boxes.get(boxIndex).getCoordinates().size()<2){
                // This box is not stored. Later boxes are still processed.
                continue;
            }

            /* convert percentages to px, scale with the fit size ratio
               and add the margin values */

            Rectangle box = new Rectangle();
            // The converted corners are then scaled and offset by the margins, unless they are out
            // of range.
            if(boxes.get(boxIndex).getCoordinates().size() == 2) {

                Coordinate point1 = boxes.get(boxIndex).getCoordinates().get(0);
                Coordinate point2 = boxes.get(boxIndex).getCoordinates().get(1);

                String label = boxes.get(boxIndex).getLabel();

                // Puts the point with the smaller x first, so x1 holds the left x. Its own y goes
                // to y1, which may be above or below y2.
                if (point1.getX() < point2.getX()) {
                    box = new Rectangle(img.getXForPercent(point1.getX()), img.getYForPercent(point1.getY()),
                            img.getXForPercent(point2.getX()), img.getYForPercent(point2.getY()), label);
                } else {
                    box = new Rectangle(img.getXForPercent(point2.getX()), img.getYForPercent(point2.getY()),
                            img.getXForPercent(point1.getX()), img.getYForPercent(point1.getY()), label);
                }

                // invalid positions fall back to the whole image area
                if (!(box.getX1() >= 0 && box.getX2() > 0 && box.getY1() >= 0 && box.getY2() > 0)) {
                    // The box spans the whole fitted image. For example, with a fit size of 1000
                    // by 750 in a 1080 by 900 view, it spans x 40 to 1040 and y 75 to 825.
                    box.setX1(xMargin);
                    box.setX2(xMargin + originalImageWidth);
                    box.setY1(yMargin);
                    box.setY2(yMargin + originalImageHeight);
                } else {

                    // For example, scale 0.5 and xMargin 40 turn an x1 of 600 into 340.
                    float x1 = xMargin + (box.getX1() * scale);
                    float x2 = xMargin + (box.getX2() * scale);
                    float y1 = yMargin + (box.getY1() * scale);
                    float y2 = yMargin + (box.getY2() * scale);

                    box.setX1(x1);
                    box.setX2(x2);
                    box.setY1(y1);
                    box.setY2(y2);

                }
            }

            // for polygon type keypoints
            else if(boxes.get(boxIndex).getCoordinates().size() == 4){

                //adjust relative coordinates to actual coordinates
                ArrayList<Coordinate> actualCoordinates = img.getAdjustedCoordinates(boxes.get(boxIndex).getCoordinates());

                //scale coordinates in respect to FitSize
                ArrayList<Coordinate> finalCoordinates = new ArrayList<>();
                // Each point is scaled and offset exactly like a polygon point. The box's x1 to y2
                // fields are not set here; drawLines fills x1 and y2 later.
                for(Coordinate c : actualCoordinates){
                    Coordinate scaledPoint = new Coordinate(c.getX()*scale + xMargin, c.getY()*scale + yMargin);
                    finalCoordinates.add(scaledPoint);
                }

                // Four-point boxes get only a label and coordinates. Their x1 and y2 fields come
                // from drawLines.
                box.setLabel(boxes.get(boxIndex).getLabel());
                box.setCoordinates(finalCoordinates);
            }

            // A box is kept only if its coordinate list is non-null, under its original index.
            if(box.getCoordinates()!=null){
                displayBoxes.put(boxIndex, box);
            }

        }

        // Box 0 becomes the focus rectangle only when it was kept. If it was skipped, the focus
        // rectangle is left as it was.
        if (displayBoxes.get(0) != null) {
            setFocusRectangle(displayBoxes.get(0));
        }

        invalidate();

    }

    public void setFocusRectangle(Rectangle rectangle) {
        focusRectangle = rectangle;
    }

    @Override
    public Rectangle getFocusRectangle() {
        return focusRectangle;
    }


    @Override
    public void onDraw(Canvas canvas) {
        //Draw the box outlines
        drawLines(canvas);
    }

    /**
     * Each box takes its colour from its label. The coordinate count picks the shape: two gives an
     * axis-aligned rectangle, four gives a closed quadrilateral.
     */
    private void drawLines(Canvas canvas) {

        mPaint.setStrokeWidth(lineWidth);

        for (int boundingBoxPosition : displayBoxes.keySet()) {
            Rectangle box = displayBoxes.get(boundingBoxPosition);
            mPaint.setColor(resolveLabelColor(box.getLabel()));

            // (0,0) is in top left corner

            if(box.getCoordinates().size() == 2) {

                //topleft to top right
                canvas.drawLine(box.getX1(), // x1
                        box.getY1(), // y1
                        box.getX2(), // x2
                        box.getY1(), // y2
                        mPaint);

                // Right edge, from the top-right corner down to the bottom-right corner.
                canvas.drawLine(box.getX2(), box.getY1(), box.getX2(), box.getY2(), mPaint);

                // Bottom edge, from the bottom-right corner back to the bottom-left corner.
                canvas.drawLine(box.getX2(), box.getY2(), box.getX1(), box.getY2(), mPaint);

                // Left edge, closing the outline at the top-left corner.
                canvas.drawLine(box.getX1(), box.getY2(), box.getX1(), box.getY1(), mPaint);
            }
            else if(box.getCoordinates().size() == 4){

                // Maxima start at 0, so coordinates of 0 or below never raise them.
                float maxX = 0;
                float maxY = 0;

                // The loop draws edges 0-1, 1-2 and 2-3 and collects maxima over points 0 to 2.
                // Point 3 is added after the loop. The call after the loop closes edge 3-0.
                for(int i=1;i<box.getCoordinates().size();i++){

                    if(box.getCoordinates().get(i-1).getX()>maxX){
                        maxX = box.getCoordinates().get(i-1).getX();
                    }

                    if(box.getCoordinates().get(i-1).getY()>maxY){
                        maxY = box.getCoordinates().get(i-1).getY();
                    }

                    canvas.drawLine(box.getCoordinates().get(i-1).getX(),
                                    box.getCoordinates().get(i-1).getY(),
                                    box.getCoordinates().get(i).getX(),
                                    box.getCoordinates().get(i).getY(),
                            mPaint);
                }
                // Closing edge from point 3 back to point 0. Point 3's coordinates are then folded
                // into the maxima.
                canvas.drawLine(box.getCoordinates().get(3).getX(), box.getCoordinates().get(3).getY(), box.getCoordinates().get(0).getX(), box.getCoordinates().get(0).getY(), mPaint);
                maxX = Math.max(maxX, box.getCoordinates().get(3).getX());
                maxY = Math.max(maxY, box.getCoordinates().get(3).getY());
                // Stores the largest x in x1 and the largest y in y2, because drawLabel anchors at
                // (x1, y2). onTouch also reads these fields, so hit testing a four-point box uses
                // the values written by the last draw.
                box.setX1(maxX);
                box.setY2(maxY);
            }

            // A label is drawn only when the box is the selected one, labels are on, and the label
            // is not blank.
            if (mTappedShapeIndex == boundingBoxPosition && mShowLabel) {
                if (box.getLabel() != null && box.getLabel().trim().length() > 0) {
                    drawLabel(getContext(), canvas, box.getLabel(),box);
                }
            }
        }
    }

    /**
     * Places the label next to the anchor (x1, y2) on a rounded background padded by 4px on each
     * side.
     */
    private void drawLabel(Context context, Canvas canvas, String label, Rectangle box) {

        mLabelPaint.setColor(Color.WHITE);

        mLabelPaint.setTypeface(TypefaceManager.getTypeface(context, 0));
        mLabelPaint.setTextSize(mFontSize);

        // For a two-point box this is the left x paired with the y of the right-hand point. For a
        // four-point box it is the largest x and the largest y.
        float tappedShapeX = box.getX1();
        float tappedShapeY = box.getY2();

        // For example, x1 900, text width 150 and view width 1000 give 1060, which is not below
        // 1000, so x becomes 750. Likewise, y2 700, font size 40 and height 720 give 750, which is
        // not below 720, so y becomes 650, above the anchor.
        float x = tappedShapeX + 10 + mLabelPaint.measureText(box.getLabel()) < getWidth() ?
                tappedShapeX + 10 : tappedShapeX - mLabelPaint.measureText(label);
        float y = tappedShapeY + mFontSize + 10 < getHeight() ?
                tappedShapeY + mFontSize + 10 : tappedShapeY - mFontSize - 10;

        Paint textBgPaint = new Paint();
        textBgPaint.setColor(ContextCompat.getColor(context, R.color.black_10));
        textBgPaint.setStyle(Paint.Style.FILL);

        Rect textBound = new Rect();
        mLabelPaint.getTextBounds(label,0,label.length(),textBound);

        // Offset the text bounds
        textBound.offset((int) x,(int) y);

        // Increase the bounds in all directions.
        textBound.top-=4;
        textBound.bottom+=4;
        textBound.left-=4;
        textBound.right+=4;

        canvas.drawRoundRect(new RectF(textBound), 4.0f, 4.0f,textBgPaint);

        canvas.drawText(label, x, y, mLabelPaint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // ACTION_MASK strips the pointer-index bits, so only the first finger going down selects a
        // box.
        if ((event.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_DOWN) {

            float tappedX = event.getX();
            float tappedY = event.getY();

            HashMap<Integer, Rectangle> intersectingPoints = new HashMap<>();

            for (int index : displayBoxes.keySet()) {
                Rectangle box = displayBoxes.get(index);
                // Accepts corners in either order. The bounds are strict, so a tap on an edge
                // misses. For example, a box from 100 to 300 in x misses a tap at x 100.
                boolean intersectsX = box.getX1() > box.getX2() ? (tappedX > box.getX2() && tappedX < box.getX1()) : (tappedX > box.getX1() && tappedX < box.getX2());
                boolean intersectsY = box.getY1() > box.getY2() ? (tappedY > box.getY2() && tappedY < box.getY1()) : (tappedY > box.getY1() && tappedY < box.getY2());

                if (intersectsX && intersectsY) {
                    intersectingPoints.put(index, box);
                }
            }

            // tapped shape is smallest shape from intersecting shapes
            if (intersectingPoints.size() > 0) {
                // Starts from any hit and keeps the smaller getArea. For example, with hits of
                // area 40000 and 10000, the inner box wins. On equal areas the box found first
                // stays.
                int smallestAreaIndex = intersectingPoints.keySet().iterator().next();
                for(int boundingBoxPosition : intersectingPoints.keySet()) {
                    if (intersectingPoints.get(boundingBoxPosition).getArea() < displayBoxes.get(smallestAreaIndex).getArea()) {
                        smallestAreaIndex = boundingBoxPosition;
                    }

                }
                mTappedShapeIndex = smallestAreaIndex;
                invalidate();
            }

        }

        // The event is not consumed, so it still reaches other handlers such as zooming.
        return false;
    }

    @Override
    public void scaleDownLineWidth(float scale) {

        // Uses twice the base stroke width divided by the zoom scale. At scale 2 both the stroke
        // and the 16sp font are halved in pixels.
        lineWidth = DM.dpToPxFloat(getContext(), LINE_WIDTH * 2) / scale;
        mFontSize = (int) (DM.spToPx(getContext(), 16) / scale);
        invalidate();

    }

    /**
     * Returns the colour of the first entry whose value equals the label. When nothing matches,
     * red is returned.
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
