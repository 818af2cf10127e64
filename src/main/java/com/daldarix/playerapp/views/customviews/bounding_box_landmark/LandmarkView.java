/*
 * Draws landmark annotations over an image. setBoxSize maps each box's points from image pixels
 * into view coordinates and stores the copies in displayBoxes under keys 0 to n-1. onDraw then
 * renders each box either as line segments along its named edges or as labelled dots, plus an
 * optional box label. The first box's bounding rectangle becomes the focus rectangle reported
 * through ZoomLayout.ZoomInterface, and scaleDownLineWidth shrinks stroke, text and dot sizes by
 * the zoom factor and redraws. The paints are built once in init and reused on every draw.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_landmark;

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
import com.daldarix.playerapp.models.pojos.LandmarkCoordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.views.ZoomLayout;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;

import java.util.ArrayList;
import java.util.HashMap;

public class LandmarkView extends View implements ZoomLayout.ZoomInterface {
    public Rectangle focusRectangle;
    private final static float LINE_WIDTH = 1f;

    private int mDotRadius, mFontSize, mLabelSpacing;

    private Paint paintFill, paintStroke, paintLabel;

    private Path mPolygonPath;

    private boolean mShowLabel, mDrawLine;


    public LandmarkView(Context context, boolean showLabel, boolean drawLine) {
        super(context);
        init(context, showLabel, drawLine);
    }


    /**
     * Keyed by position in the list given to setBoxSize. onDraw looks boxes up by 0 to size-1, so
     * any other key set would yield a null box.
     */
    public HashMap<Integer, LandmarkBox> displayBoxes = new HashMap<>();

    private void init(Context context, boolean showLabel, boolean drawLine) {
        mPolygonPath = new Path();

        paintFill = new Paint();
        paintFill.setAntiAlias(true);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.parseColor("#FFFFFF"));
        paintFill.setAntiAlias(true);

        paintStroke = new Paint();
        paintStroke.setAntiAlias(true);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(DM.dpToPxFloat(context, LINE_WIDTH));
        paintStroke.setColor(ContextCompat.getColor(context, R.color.theme_color));


        paintLabel = new Paint();
        paintLabel.setAntiAlias(true);
        mFontSize = DM.spToPx(context, 16);
        mLabelSpacing = 10;

        mShowLabel = showLabel;
        mDrawLine = drawLine;
        mDotRadius = DM.dpToPx(getContext(), 3);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        for (int r = 0; r < displayBoxes.size(); r++) {
            LandmarkBox landmarkBox = displayBoxes.get(r);

            if (landmarkBox.getPoints() != null) {
                mPolygonPath.reset();
                // Edges must be named e1 through eN, where N is the edge count, and each list
                // holds the start point name at index 0 and the end at index 1. A gap in that
                // numbering makes the map return null.
                if (landmarkBox.getEdges() != null && !landmarkBox.getEdges().isEmpty()) {
                    for (int j = 0; j < landmarkBox.getEdges().size(); j++) {

                        String startPoint = landmarkBox.getEdges().get("e" + String.valueOf(j + 1)).get(0);
                        String endPoint = landmarkBox.getEdges().get("e" + String.valueOf(j + 1)).get(1);
                        // In line mode each edge becomes its own moveTo/lineTo subpath, so
                        // separate edges are not joined; the whole path is stroked once after the
                        // loop.
                        if (mDrawLine) {
                            mPolygonPath.moveTo(landmarkBox.getPoints().get(startPoint).getX(),
                                    landmarkBox.getPoints().get(startPoint).getY());

                            mPolygonPath.lineTo(landmarkBox.getPoints().get(endPoint).getX(),
                                    landmarkBox.getPoints().get(endPoint).getY());
                        } else {
                            // In dot mode each edge draws only its start point, and the last edge
                            // also draws its end point. For a chain e1 p1→p2, e2 p2→p3, this
                            // paints p1, p2 and p3 once each. Each dot is a white fill with a
                            // theme-coloured ring whose radius adds the stroke width.
                            canvas.drawCircle(landmarkBox.getPoints().get(startPoint).getX(),
                                    landmarkBox.getPoints().get(startPoint).getY(), mDotRadius, paintFill);
                            canvas.drawCircle(landmarkBox.getPoints().get(startPoint).getX(),
                                    landmarkBox.getPoints().get(startPoint).getY(), mDotRadius + paintStroke.getStrokeWidth(), paintStroke);
                            drawSingleLabel(getContext(), canvas, landmarkBox.getPoints().get(startPoint));
                            /*draw endPoint */
                            if (j == (landmarkBox.getEdges().size() - 1)) {
                                canvas.drawCircle(landmarkBox.getPoints().get(endPoint).getX(),
                                        landmarkBox.getPoints().get(endPoint).getY(), mDotRadius, paintFill);
                                canvas.drawCircle(landmarkBox.getPoints().get(endPoint).getX(),
                                        landmarkBox.getPoints().get(endPoint).getY(), mDotRadius + paintStroke.getStrokeWidth(), paintStroke);
                                drawSingleLabel(getContext(), canvas, landmarkBox.getPoints().get(endPoint));
                            }
                        }
                    }
                } else {
                    /*no edges: draw points p1..pN only*/
                    for (int j = 0; j < landmarkBox.getPoints().size(); j++) {
                        // Without edges, points are looked up as p1 through pN, where N is the map
                        // size. Points under other names are not drawn, and a missing name yields
                        // null.
                        String pointName = "p" + String.valueOf(j + 1);

                        canvas.drawCircle(landmarkBox.getPoints().get(pointName).getX(),
                                landmarkBox.getPoints().get(pointName).getY(), mDotRadius, paintFill);
                        canvas.drawCircle(landmarkBox.getPoints().get(pointName).getX(),
                                landmarkBox.getPoints().get(pointName).getY(), mDotRadius + paintStroke.getStrokeWidth(), paintStroke);
                        drawSingleLabel(getContext(), canvas, landmarkBox.getPoints().get(pointName));
                    }
                }

                if (!mPolygonPath.isEmpty() && mDrawLine) {
                    canvas.drawPath(mPolygonPath, paintStroke);
                }
            }

            // The box label is drawn per box, after and on top of that box's points.
            if (mShowLabel && landmarkBox.getLabel() != null && landmarkBox.getLabel().trim().length() > 0)
                drawLabel(getContext(), canvas, landmarkBox);
        }
    }


    /**
     * Anchors the box label at the point with the greatest y; since the search starts from 0, a
     * box whose points all have y ≤ 0 anchors at (0,0). The text goes 10 px right of the anchor
     * when it fits the view width, otherwise it ends at the anchor x. The baseline sits mFontSize
     * + 10 above the anchor unless that would not be above 0, in which case it sits 10 below.
     * Example: anchor (300, 500), 48 px font, 120 px text and a 1080 px view give x 310 and
     * baseline 442.
     */
    private void drawLabel(Context context, Canvas canvas, LandmarkBox landmarkBox) {
        paintLabel.setColor(Color.WHITE);
        paintLabel.setTypeface(TypefaceManager.getTypeface(context, 0));
        paintLabel.setTextSize(mFontSize);

        float yMaxPoint = 0, xMaxPoint = 0;
        for (LandmarkCoordinate coordinate : landmarkBox.getPoints().values()) {
            if (coordinate.getY() > yMaxPoint) {
                yMaxPoint = coordinate.getY();
                xMaxPoint = coordinate.getX();
            }
        }
        Paint paintRect = new Paint();
        paintRect.setColor(ContextCompat.getColor(context, R.color.black_10));
        paintRect.setStyle(Paint.Style.FILL);

        /*labelRect is 4 pixel more than the text size for surrounding*/
        Rect labelRect = new Rect();

        /*x and y to draw label*/
        float xCord, yCord;
        if ((paintLabel.measureText(landmarkBox.getLabel()) + xMaxPoint + 10) < getWidth())
            xCord = xMaxPoint + 10;
        else
            xCord = xMaxPoint - paintLabel.measureText(landmarkBox.getLabel());

        if ((yMaxPoint - mFontSize - 10) > 0)
            yCord = yMaxPoint - mFontSize - 10;
        else
            yCord = yMaxPoint + 10;

        // getTextBounds is relative to a baseline origin, so offsetting it by the draw position
        // lines the background up with drawText; it is then padded 4 px on each side.
        paintLabel.getTextBounds(landmarkBox.getLabel(), 0, landmarkBox.getLabel().length(), labelRect);
        labelRect.offset((int) xCord, (int) yCord);

        labelRect.top -= 4;
        labelRect.bottom += 4;
        labelRect.left -= 4;
        labelRect.right += 4;

        canvas.drawRoundRect(new RectF(labelRect), 4, 4, paintRect);
        canvas.drawText(landmarkBox.getLabel(), xCord, yCord, paintLabel);
    }

    /**
     * Puts a point's own label 2 px right of the point. The baseline goes mFontSize + 2 below the
     * point when point y + mFontSize is under the view height, otherwise mFontSize above it. The
     * label sits on a square light grey rectangle padded by 4 px.
     */
    private void drawSingleLabel(Context context, Canvas canvas, LandmarkCoordinate point) {
        paintLabel.setColor(Color.WHITE);
        paintLabel.setTypeface(TypefaceManager.getTypeface(context, 0));
        paintLabel.setTextSize(mFontSize);

        /*x and y to draw label*/
        float xCord, yCord;

        xCord = point.getX() + 2;

        if ((point.getY() + mFontSize) < getHeight())
            yCord = point.getY() + mFontSize + 2;
        else
            yCord = point.getY() - mFontSize;

        Paint paintRect = new Paint();
        paintRect.setColor(ContextCompat.getColor(context, R.color.light_grey_30));
        paintRect.setStyle(Paint.Style.FILL);

        /*labelRect is 4 pixel more than the text size for surrounding*/
        Rect labelRect = new Rect();

        paintLabel.getTextBounds(point.getLabel(), 0, point.getLabel().length(), labelRect);
        labelRect.offset((int) xCord, (int) yCord);

        labelRect.top -= 4;
        labelRect.bottom += 4;
        labelRect.left -= 4;
        labelRect.right += 4;

        canvas.drawRect(new RectF(labelRect), paintRect);
        canvas.drawText(point.getLabel(), xCord, yCord, paintLabel);
    }


    /**
     * Rebuilds displayBoxes from allBoxList, turning image coordinates into view coordinates. The
     * fitted image is centred, so the offset is half the free width and height. A single factor,
     * fit width over actual width, scales both x and y. Example: a view 1080 wide, fit 900 and
     * actual 1800 give offset 90 and factor 0.5, so x 400 becomes 290.
     */
    public void setBoxSize(ShapeEditableImage imageView, ArrayList<LandmarkBox> allBoxList) {
        displayBoxes.clear();
        for (int r = 0; r < allBoxList.size(); r++) {
            LandmarkBox landmarkBox = allBoxList.get(r);

            //copy object so that original points are not changed
            landmarkBox = new LandmarkBox(imageView.getAdjustedLandmarkMap(landmarkBox.getPoints()),
                    landmarkBox.getEdges(), landmarkBox.getLabel());

            int fitWidth = imageView.getFitSize()[0];
            int fitHeight = imageView.getFitSize()[1];

            float xOffset = (imageView.getViewWidth() - fitWidth) / 2;
            float yOffset = (imageView.getViewHeight() - fitHeight) / 2;

            float imageScaleX = (float) imageView.getFitSize()[0] / (float) imageView.getActualSize()[0];

            for (String pointTitle : landmarkBox.getPoints().keySet()) {
                float x = landmarkBox.getPoints().get(pointTitle).getX() * imageScaleX + xOffset;
                float y = landmarkBox.getPoints().get(pointTitle).getY() * imageScaleX + yOffset;
                // Each point is replaced by a new LandmarkCoordinate under the same key, keeping
                // its label. Putting an existing key is not a structural change, so iterating
                // keySet at the same time is allowed.
                landmarkBox.getPoints().put(pointTitle, new LandmarkCoordinate(x, y, landmarkBox.getPoints().get(pointTitle).getLabel()));
            }


            // The constructor computed the bounding box from the unscaled points, so it must be
            // regenerated after scaling.
            landmarkBox.setOverlayBox(landmarkBox.generateOverlayBox(landmarkBox.getPoints()));

            displayBoxes.put(r, landmarkBox);
        }

        // With an empty list the previous focus rectangle is kept.
        if (displayBoxes.get(0) != null && displayBoxes.get(0).overlayBox != null) {
            setFocusRectangle(displayBoxes.get(0).overlayBox);
        }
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
    public void scaleDownLineWidth(float scaleFactor) {
        // Divides the base sizes (1 dp, 16 sp, 3 dp and 10 px), not the current ones, by
        // scaleFactor, so repeated calls don't compound. For example, a 48 px font at factor 2
        // becomes 24, truncated to int.
        paintStroke.setStrokeWidth(DM.dpToPxFloat(getContext(), LINE_WIDTH) / scaleFactor);

        mFontSize = (int) (DM.spToPx(getContext(), 16) / scaleFactor);
        mDotRadius = (int) (DM.dpToPx(getContext(), 3) / scaleFactor);
        mLabelSpacing = (int) (10 / scaleFactor);
        invalidate();
    }

    /**
     * Toggles box labels only; the per-point labels drawn in dot mode are unaffected.
     */
    public void showLabel(boolean showLabel) {
        mShowLabel = showLabel;
        invalidate();
    }
}
