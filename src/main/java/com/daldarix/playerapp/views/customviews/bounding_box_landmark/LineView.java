/*
 * Draws each landmark box as stroked line segments along its named edges, coloured per box by
 * matching the box label against a LabelData list, with an optional label near the lowest point.
 * setBoxSize maps points from image pixels to view coordinates using separate x and y factors, and
 * stores copies in displayBoxes under keys 0 to n-1, which onDraw reads back by index. The first
 * box's bounding rectangle is exposed as the focus rectangle for ZoomLayout.ZoomInterface.
 * scaleDownLineWidth divides stroke width and font size by the zoom factor.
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
import com.daldarix.playerapp.models.pojos.LabelData;
import com.daldarix.playerapp.models.pojos.LandmarkCoordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.views.ZoomLayout;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;

import java.util.ArrayList;
import java.util.HashMap;

public class LineView extends View implements ZoomLayout.ZoomInterface {
    public Rectangle focusRectangle;
    private final static float LINE_WIDTH = 1f;
    private int mFontSize;
    private Paint paintStroke, paintLabel;
    private Path mPolygonPath;
    private boolean mShowLabel;
    /**
     * Colour table read by resolveLabelColor; it may be null, which yields red for every box.
     */
    private ArrayList<LabelData> mLabelData;



    public LineView(Context context, boolean showLabel, ArrayList<LabelData> labelData) {
        super(context);
        init(context, showLabel, labelData);
    }

    /**
     * Keys are list positions 0 to n-1 set by setBoxSize; onDraw relies on them being contiguous.
     */
    public HashMap<Integer, LandmarkBox> displayBoxes = new HashMap<>();

    private void init(Context context, boolean showLabel, ArrayList<LabelData> labelData) {
        mPolygonPath = new Path();

        paintStroke = new Paint();
        paintStroke.setAntiAlias(true);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(DM.dpToPxFloat(context, LINE_WIDTH));
        paintStroke.setColor(ContextCompat.getColor(context, R.color.theme_color));

        paintLabel = new Paint();
        paintLabel.setAntiAlias(true);
        mFontSize = DM.spToPx(context, 16);

        mShowLabel = showLabel;
        mLabelData = labelData;
    }

    public void setFocusRectangle(Rectangle focusRectangle) {
        this.focusRectangle = focusRectangle;
    }

    @Override
    protected void onDraw(Canvas canvas) {


        for (int r = 0; r < displayBoxes.size(); r++) {
            LandmarkBox box = displayBoxes.get(r);
            // The shared stroke paint is recoloured before each box, so each box's path is drawn
            // in its own label colour.
            paintStroke.setColor(resolveLabelColor(box.getLabel()));

            // Both points and edges are required; a box without edges draws only its label. Edges
            // are read as e1 through eN, each holding a start and an end point name.
            if (box.getPoints() != null && box.getEdges() != null) {
                mPolygonPath.reset();
                for (int j = 0; j < box.getEdges().size(); j++) {

                    String startPoint = box.getEdges().get("e" + String.valueOf(j + 1)).get(0);
                    String endPoint = box.getEdges().get("e" + String.valueOf(j + 1)).get(1);

                    // Each edge is its own subpath, and all of a box's edges are stroked together
                    // once.
                    mPolygonPath.moveTo(box.getPoints().get(startPoint).getX(),
                            box.getPoints().get(startPoint).getY());

                    mPolygonPath.lineTo(box.getPoints().get(endPoint).getX(),
                            box.getPoints().get(endPoint).getY());
                }

                if (!mPolygonPath.isEmpty()) {
                    canvas.drawPath(mPolygonPath, paintStroke);
                }
            }

            if (mShowLabel && box.getLabel() != null && box.getLabel().trim().length() > 0)
                drawLabel(getContext(), canvas, box);
        }
    }


    /**
     * Anchors at the point with the greatest y; the anchor stays (0,0) if no y exceeds 0. The text
     * goes 20 px right of the anchor when it fits the width, otherwise it ends at the anchor x.
     * The baseline goes mFontSize + 20 below the anchor when that is under the view height,
     * otherwise mFontSize + 20 above. Example: anchor (300, 500), a 48 px font and a 1920 px tall
     * view give baseline 568.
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
        if ((paintLabel.measureText(landmarkBox.getLabel()) + xMaxPoint + 20) < getWidth())
            xCord = xMaxPoint + 20;
        else
            xCord = xMaxPoint - paintLabel.measureText(landmarkBox.getLabel());

        if ((yMaxPoint + mFontSize + 20) < getHeight())
            yCord = yMaxPoint + mFontSize + 20;
        else
            yCord = yMaxPoint - mFontSize - 20;

        // The baseline-relative text bounds are shifted to the draw position and padded 4 px on
        // each side to form the rounded background.
        paintLabel.getTextBounds(landmarkBox.getLabel(), 0, landmarkBox.getLabel().length(), labelRect);
        labelRect.offset((int) xCord, (int) yCord);

        labelRect.top -= 4;
        labelRect.bottom += 4;
        labelRect.left -= 4;
        labelRect.right += 4;

        canvas.drawRoundRect(new RectF(labelRect), 4, 4, paintRect);
        canvas.drawText(landmarkBox.getLabel(), xCord, yCord, paintLabel);
    }


    public void setBoxSize(ShapeEditableImage imageView, ArrayList<LandmarkBox> allBoxList) {
        displayBoxes.clear();
        // Cleared first so that an empty list leaves no stale focus rectangle.
        focusRectangle = null;
        for (int r = 0; r < allBoxList.size(); r++) {
            LandmarkBox landmarkBox = allBoxList.get(r);

            //copy object so that original points are not changed
            landmarkBox = new LandmarkBox(imageView.getAdjustedLandmarkMap(landmarkBox.getPoints()),
                    landmarkBox.getEdges(), landmarkBox.getLabel());

            int fitWidth = imageView.getFitSize()[0];
            int fitHeight = imageView.getFitSize()[1];

            float xOffset = (imageView.getViewWidth() - fitWidth) / 2;
            float yOffset = (imageView.getViewHeight() - fitHeight) / 2;

            // When the fitted image is larger than the view, the offset is clamped to 0 rather
            // than going negative.
            if (xOffset < 0) {
                xOffset = 0;
            }

            if (yOffset < 0) {
                yOffset = 0;
            }

            // Uses a separate factor for each axis. A fit of 900×600 over an actual 1800×1500
            // gives 0.5 and 0.4, so (400, 1000) with offsets (90, 0) becomes (290, 400).
            float imageScaleX = (float) imageView.getFitSize()[0] / (float) imageView.getActualSize()[0];
            float imageScaleY = (float) imageView.getFitSize()[1] / (float) imageView.getActualSize()[1];

            for (String pointTitle : landmarkBox.getPoints().keySet()) {
                float x = landmarkBox.getPoints().get(pointTitle).getX() * imageScaleX + xOffset;
                float y = landmarkBox.getPoints().get(pointTitle).getY() * imageScaleY + yOffset;
                landmarkBox.getPoints().put(pointTitle, new LandmarkCoordinate(x, y, landmarkBox.getPoints().get(pointTitle).getLabel()));
            }
            landmarkBox.setOverlayBox(landmarkBox.generateOverlayBox(landmarkBox.getPoints()));
            displayBoxes.put(r, landmarkBox);
        }

        if (displayBoxes.get(0) != null && displayBoxes.get(0).overlayBox != null) {
            setFocusRectangle(displayBoxes.get(0).overlayBox);
        }
        invalidate();
    }

    @Override
    public void scaleDownLineWidth(float scaleFactor) {
        // Recomputed from the 1 dp and 16 sp bases, so calls with different factors don't
        // compound.
        paintStroke.setStrokeWidth(DM.dpToPxFloat(getContext(), LINE_WIDTH) / scaleFactor);
        mFontSize = (int) (DM.spToPx(getContext(), 16) / scaleFactor);
        invalidate();
    }


    @Override
    public Rectangle getFocusRectangle() {
        return focusRectangle;
    }

    public void showLabel(boolean showLabel) {
        mShowLabel = showLabel;
        invalidate();
    }

    /**
     * Returns the colour of the first LabelData whose value equals the label, parsed by
     * Color.parseColor, which throws IllegalArgumentException on an unparseable string. A null or
     * empty list, or no match, gives red.
     */
    public int resolveLabelColor(String label) {
        if (mLabelData != null && mLabelData.size() > 0) {
            for (LabelData data : mLabelData) {
                if (data.getValue().equals(label)) {
                    return Color.parseColor(data.getColor());
                }
            }
        }
        return Color.RED;
    }

}
