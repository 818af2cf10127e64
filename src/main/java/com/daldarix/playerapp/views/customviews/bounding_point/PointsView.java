/*
 * Places an image's points over the fitted image in view coordinates and draws them as red dots,
 * with white labels when asked. setBoxSize must run before anything shows, because it rebuilds the
 * display list and the focus box that onDraw and getFocusRectangle then read. Each call replaces
 * the earlier points.
 */
package com.daldarix.playerapp.views.customviews.bounding_point;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.daldarix.playerapp.managers.DM;
import com.daldarix.playerapp.models.pojos.CheckerPoint;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;

import java.util.ArrayList;

/**
 * Draws an image's points as dots (with their labels when asked) over the fitted image, the way
 * the other shape views draw their shapes; the focus is the box around all points.
 */
public class PointsView extends View {
    private final ArrayList<CheckerPoint> displayPoints = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rectangle focusRectangle;
    private boolean showLabel;

    public PointsView(Context context) {
        super(context);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(DM.spToPx(context, 14));
    }

    public void setBoxSize(ShapeEditableImage img, Points points) {
        // The fitted image is centred in the view, so half the spare width and half the spare
        // height give the offset of its top-left corner.
        float xMargin = (img.getViewWidth() - img.getFitSize()[0]) / 2;
        float yMargin = (img.getViewHeight() - img.getFitSize()[1]) / 2;
        // The width ratio scales both axes; for example, an image 2000 wide fitted to 500 gives
        // 0.25, so x=800 lands at 200 plus the margin.
        float scale = (float) img.getFitSize()[0] / img.getActualSize()[0];
        displayPoints.clear();
        // These start values let the first point set all four bounds; -Float.MAX_VALUE is used
        // because Float.MIN_VALUE is the smallest positive float, not the most negative one.
        float xMin = Float.MAX_VALUE, yMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (CheckerPoint point : img.getPointArray(points.getPoints())) {
            Coordinate c = new Coordinate(point.getCoordinate().getX() * scale + xMargin,
                    point.getCoordinate().getY() * scale + yMargin);
            displayPoints.add(new CheckerPoint(c, point.getLabel()));
            xMin = Math.min(xMin, c.getX());
            yMin = Math.min(yMin, c.getY());
            xMax = Math.max(xMax, c.getX());
            yMax = Math.max(yMax, c.getY());
        }
        // With no points there is no focus box, so getFocusRectangle returns null and callers must
        // check for it.
        focusRectangle = displayPoints.isEmpty() ? null : new Rectangle(xMin, yMin, xMax, yMax, "");
        invalidate();
    }

    public void showLabel(boolean showLabel) {
        this.showLabel = showLabel;
        invalidate();
    }

    public Rectangle getFocusRectangle() {
        return focusRectangle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 4dp converted for the screen density on each draw, and a label's baseline
        // sits two radii right of and above the dot centre.
        float radius = DM.dpToPxFloat(getContext(), 4);
        for (CheckerPoint point : displayPoints) {
            canvas.drawCircle(point.getCoordinate().getX(), point.getCoordinate().getY(), radius, dotPaint);
            // Points with a null label still get their dot.
            if (showLabel && point.getLabel() != null) {
                canvas.drawText(point.getLabel(), point.getCoordinate().getX() + 2 * radius,
                        point.getCoordinate().getY() - 2 * radius, labelPaint);
            }
        }
    }
}
