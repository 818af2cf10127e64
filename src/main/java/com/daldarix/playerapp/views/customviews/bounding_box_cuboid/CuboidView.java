/*
 * Overlay view that draws cuboid annotations over an image laid out by ShapeEditableImage.
 * setBoxSize turns each source CuboidBox into a new box whose points are mapped into view
 * coordinates, stores its bounding rectangle and appends it to displayBoxes, then takes the first
 * box's rectangle as the focus rectangle returned by getFocusRectangle. onDraw paints each box as
 * filled front and back quadrilaterals, edges joining them, an optional label and yellow extension
 * lines along the side face. The ZoomInterface hook scaleDownLineWidth divides stroke width and
 * font size by a factor and redraws.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_cuboid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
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

public class CuboidView extends View implements ZoomLayout.ZoomInterface {

    /**
     * Shared by all boxes; onDraw resets stroke width and color for each box because
     * drawHorizonLines turns the stroke yellow.
     */
    private Paint paintFill, paintStroke;
    private static final float LINE_WIDTH = 1f;
    /**
     * Pixels; starts as 1dp from LINE_WIDTH, but scaleDownLineWidth recomputes it from 2dp.
     */
    private float lineWidth;
    /**
     * Reused across draws and reset at the start of each box.
     */
    private Path mFrontPath, mSidePath, mBackPath;
    public Rectangle focusRectangle;
    /**
     * Only grows: each setBoxSize call appends, so boxes from earlier calls stay and are drawn
     * again.
     */
    public ArrayList<CuboidBox> displayBoxes;


    private Paint paintLabel;
    private boolean mShowLabel;
    private int mFontSize;
    /**
     * Label value to color string pairs read by resolveLabelColor; may be null.
     */
    private ArrayList<LabelData> mLabelData;

    public CuboidView(Context context, boolean showLabel, ArrayList<LabelData> labels) {
        super(context);
        displayBoxes = new ArrayList<>();
        // Overwritten by init with showLabel.
        mShowLabel = false;
        init(context, showLabel, labels);
    }

    private void init(final Context context, boolean showLabel, ArrayList<LabelData> labels) {
        mSidePath = new Path();
        mFrontPath = new Path();
        mBackPath = new Path();
        paintFill = new Paint();
        paintFill.setAntiAlias(true);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.parseColor("#4D3F4EEB"));
        paintStroke = new Paint();
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setAntiAlias(true);
        lineWidth = DM.dpToPxFloat(context, LINE_WIDTH);
        paintStroke.setStrokeWidth(lineWidth);
        paintStroke.setColor(Color.RED);
        paintStroke.setAntiAlias(true);

        paintLabel = new Paint();
        paintLabel.setColor(Color.WHITE);
        paintLabel.setTypeface(TypefaceManager.getTypeface(context, 0));
        paintLabel.setAntiAlias(true);
        // Kept in pixels and applied to paintLabel at draw time, since scaleDownLineWidth can
        // change it.
        mFontSize = DM.spToPx(context, 16);

        mShowLabel = showLabel;
        mLabelData = labels;
    }

    /**
     * Points come from getAdjustedMap, are scaled by the fit-to-actual width ratio and shifted by
     * half the spare view space to center the fitted image. For example, view width 1080, fit
     * width 900 and actual width 1800 give dx 90 and ratio 0.5, so x 400 becomes 290.
     */
    public void setBoxSize(ShapeEditableImage shapeEditableImage, ArrayList<CuboidBox> cuboidBoxesList) {
        
        for (CuboidBox cuboidBox : cuboidBoxesList) {
            CuboidBox adjustedCuboidBox = new CuboidBox(
                    shapeEditableImage.getAdjustedMap(
                            cuboidBox.getPoints()),
                    cuboidBox.getSide(),
                    cuboidBox.getFront(), cuboidBox.getLabel());
            
            int frontWidth = shapeEditableImage.getFitSize()[0];
            int frontHeight = shapeEditableImage.getFitSize()[1];
            // Half the gap between view and fitted image on each axis, which centers the image.
            float dx = (shapeEditableImage.getViewWidth() - frontWidth)/2;
            float dy = (shapeEditableImage.getViewHeight() - frontHeight)/2;

            ArrayList<Coordinate> overlayBoxPoints = new ArrayList<>();
            // Only the width ratio is used, for both x and y.
            float scaleRatio = ((float) shapeEditableImage.getFitSize()[0] / shapeEditableImage.getActualSize()[0]);
            
            // Each face list is rewritten in place; overlayBoxPoints skips points already present
            // as judged by Coordinate.equals, so shared corners count once.
            for (int i = 0; i < adjustedCuboidBox.getFrontPoints().size(); i++) {

                Coordinate updatedPoint = new Coordinate(adjustedCuboidBox.getFrontPoints().get(i).getX() * scaleRatio + dx, adjustedCuboidBox.getFrontPoints().get(i).getY() * scaleRatio + dy);
                adjustedCuboidBox.getFrontPoints().set(i, updatedPoint);
                if (!overlayBoxPoints.contains(updatedPoint)) {
                    overlayBoxPoints.add(updatedPoint);
                }
            }

            for (int i = 0; i < adjustedCuboidBox.getSidePoints().size(); i++) {

                Coordinate updatedPoint = new Coordinate(adjustedCuboidBox.getSidePoints().get(i).getX() * scaleRatio + dx, adjustedCuboidBox.getSidePoints().get(i).getY() * scaleRatio + dy);
                adjustedCuboidBox.getSidePoints().set(i, updatedPoint);
                if (!overlayBoxPoints.contains(updatedPoint)) {
                    overlayBoxPoints.add(updatedPoint);
                }
            }

            for (int i = 0; i < adjustedCuboidBox.getBackPoints().size(); i++) {

                Coordinate updatedPoint = new Coordinate(adjustedCuboidBox.getBackPoints().get(i).getX() * scaleRatio + dx, adjustedCuboidBox.getBackPoints().get(i).getY() * scaleRatio + dy);
                adjustedCuboidBox.getBackPoints().set(i, updatedPoint);
                if (!overlayBoxPoints.contains(updatedPoint)) {
                    overlayBoxPoints.add(updatedPoint);
                }
            }
            
            // The rectangle spans all mapped points of all three faces.
            adjustedCuboidBox.setmOverlayBox(adjustedCuboidBox.generateOverlayBox(overlayBoxPoints));
            displayBoxes.add(adjustedCuboidBox);
        }

        // Always focuses the first box in the list, which is from the earliest call when boxes
        // were added before.
        if (!displayBoxes.isEmpty() && displayBoxes.get(0).mOverlayBox != null) setFocusRectangle(displayBoxes.get(0).mOverlayBox);

        invalidate();
    }

    public void setFocusRectangle(Rectangle focusRectangle) {
        this.focusRectangle = focusRectangle;
    }

    @Override
    public Rectangle getFocusRectangle() {
        return focusRectangle;
    }

    @Override
    protected void onDraw(Canvas canvas) {

            for (CuboidBox cuboidBox : displayBoxes) {

                // start each box with empty paths so earlier boxes are not redrawn in this box's color
                mFrontPath.reset();
                mBackPath.reset();
                mSidePath.reset();

                // Reapplied per box because scaleDownLineWidth may have changed lineWidth since
                // init.
                paintStroke.setStrokeWidth(lineWidth);
                // change color if label data present
                paintStroke.setColor(resolveLabelColor(cuboidBox.getLabel()));

                // The first point starts the path, the rest extend it and a final line back to the
                // first point closes it; a null point throws.
                if(cuboidBox.getFrontPoints() != null) {

                    for (int i = 0; i < cuboidBox.getFrontPoints().size(); i++) {

                        if (i == 0)
                            mFrontPath.moveTo(cuboidBox.getFrontPoints().get(i).getX(), cuboidBox.getFrontPoints().get(i).getY());
                        else
                            mFrontPath.lineTo(cuboidBox.getFrontPoints().get(i).getX(), cuboidBox.getFrontPoints().get(i).getY());

                    }

                    // An empty point list leaves the path empty, so nothing is drawn for it.
                    if (!mFrontPath.isEmpty()) {
                        mFrontPath.lineTo(cuboidBox.getFrontPoints().get(0).getX(), cuboidBox.getFrontPoints().get(0).getY());
                        canvas.drawPath(mFrontPath, paintFill);
                        canvas.drawPath(mFrontPath, paintStroke);
                    }

                }


                if(cuboidBox.getBackPoints() != null) {

                    for (int i = 0; i < cuboidBox.getBackPoints().size(); i++) {

                        if (i == 0)
                            mBackPath.moveTo(cuboidBox.getBackPoints().get(i).getX(), cuboidBox.getBackPoints().get(i).getY());
                        else
                            mBackPath.lineTo(cuboidBox.getBackPoints().get(i).getX(), cuboidBox.getBackPoints().get(i).getY());

                    }

                    if (!mBackPath.isEmpty()) {
                        mBackPath.lineTo(cuboidBox.getBackPoints().get(0).getX(), cuboidBox.getBackPoints().get(0).getY());
                        canvas.drawPath(mBackPath, paintFill);
                        canvas.drawPath(mBackPath, paintStroke);
                    }

                }

                // Draws one edge from front point i to back point i for each back point, so the
                // front list must hold at least as many points as the back list.
                if(cuboidBox.getBackPoints() != null && cuboidBox.getFrontPoints() != null) {

                    for (int i = 0; i < cuboidBox.getBackPoints().size(); i++) {

                        mSidePath.moveTo(cuboidBox.getFrontPoints().get(i).getX(), cuboidBox.getFrontPoints().get(i).getY());
                        mSidePath.lineTo(cuboidBox.getBackPoints().get(i).getX(), cuboidBox.getBackPoints().get(i).getY());
                    }


                    if (!mSidePath.isEmpty()) {
                        canvas.drawPath(mSidePath, paintStroke);
                    }
                }

                // Drawn only when labels are shown and the label has non-space text.
                if (mShowLabel && cuboidBox.getLabel() != null && cuboidBox.getLabel().trim().length() > 0) {
                    drawLabel(getContext(), canvas, cuboidBox);
                }

                // drawHorizonLines reads side points 0 to 3, so a non-empty side list must hold at
                // least four.
                if (cuboidBox.getSidePoints().size() > 0) {
                    drawHorizonLines(canvas, cuboidBox);
                }

            }
    }

    /**
     * Extends the side edge from point 0 through 1 and the one from 3 through 2; the stroke stays
     * yellow until the next box resets it.
     */
    private void drawHorizonLines(Canvas canvas, CuboidBox cuboidBox) {

        paintStroke.setColor(Color.YELLOW);

        drawLine(canvas,
                cuboidBox.getSidePoints().get(0), cuboidBox.getSidePoints().get(1), cuboidBox.isFlipCase());

        drawLine(canvas,
                cuboidBox.getSidePoints().get(3), cuboidBox.getSidePoints().get(2), cuboidBox.isFlipCase());

    }

    private void drawLine(Canvas canvas, Coordinate p1, Coordinate p2, boolean isFlipCase) {

        Path path = new Path();
        path.moveTo(p2.getX(), p2.getY());

        // atan of the slope lies between -π/2 and π/2, so cos is never negative and the line heads
        // right unless the flip sign turns it left. Equal x values make the slope infinite and the
        // line vertical; identical points give NaN.
        double theta = Math.atan((p1.getY() - p2.getY())/(p1.getX() - p2.getX()));
        // Extends by the view width so the line runs past the view edge; e.g. p1 (0,0), p2 (10,10)
        // and width 1000 give θ=π/4 and an end near (717,717).
        float x = (float) (p2.getX() + (isFlipCase? -1 : 1) * getWidth() * Math.cos(theta));
        float y = (float) (p2.getY() + (isFlipCase? -1 : 1) * getWidth() * Math.sin(theta));

        path.lineTo(x, y);
        canvas.drawPath(path, paintStroke);
    }

    /**
     * Anchors the text at front point 3, needing at least four front points.
     */
    private void drawLabel(Context context, Canvas canvas, CuboidBox cuboidBox) {

        float x, y;

        paintLabel.setTextSize(mFontSize);

        // Puts the text 10px right of the anchor if it fits, else ends it at the anchor; e.g.
        // anchor x 950, text width 80, view width 1000 gives 1040, so x becomes 870.
        if ((cuboidBox.getFrontPoints().get(3).getX() + paintLabel.measureText(cuboidBox.getLabel()) + 10) < getWidth())
            x = cuboidBox.getFrontPoints().get(3).getX() + 10;
        else
            x = cuboidBox.getFrontPoints().get(3).getX() - paintLabel.measureText(cuboidBox.getLabel());

        // Baseline goes below the anchor by font size plus 10 if that stays inside the view,
        // otherwise above it.
        if ((cuboidBox.getFrontPoints().get(3).getY() + mFontSize + 10) < getHeight())
            y = cuboidBox.getFrontPoints().get(3).getY() + mFontSize + 10;
        else
            y = cuboidBox.getFrontPoints().get(3).getY() - mFontSize - 10;


        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.black_10));
        paint.setStyle(Paint.Style.FILL);

        // Text bounds are relative to the baseline origin, so offsetting by (x, y) places them
        // over the drawn text before padding them by 4px.
        Rect bounds = new Rect();
        paintLabel.getTextBounds(cuboidBox.getLabel(), 0, cuboidBox.getLabel().length(), bounds);
        bounds.offset((int) x, (int) y);
        bounds.top -= 4;
        bounds.bottom += 4;
        bounds.left -= 4;
        bounds.right += 4;

        RectF rectF = new RectF(bounds);
        // The background is drawn before the text so the text sits on top.
        canvas.drawRoundRect(rectF, 4, 4, paint);

        canvas.drawText(cuboidBox.getLabel(), x, y, paintLabel);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Redraws at once so the change shows.
     */
    public void showLabel(boolean isShown) {
        mShowLabel = isShown;
        invalidate();
    }

    @Override
    public void scaleDownLineWidth(float factor) {
        // Uses 2dp, not LINE_WIDTH; factor 2 gives 1dp in pixels, and the font size is truncated
        // to an int.
        lineWidth = DM.dpToPxFloat(getContext(), 2f)/factor;
        mFontSize = (int) (DM.spToPx(getContext(),16)/factor);
        invalidate();
    }

    /**
     * Returns the parsed color of the first LabelData whose value equals the label, else red; a
     * null label matches nothing and gives red, and Color.parseColor throws
     * IllegalArgumentException on a malformed color string.
     */
    public int resolveLabelColor(String label) {
        if (mLabelData != null && mLabelData.size() > 0) {
            for (LabelData labelData : mLabelData) {
                if (labelData.getValue().equals(label))
                    return Color.parseColor(labelData.getColor());
            }
        }
        return Color.RED;
    }
}
