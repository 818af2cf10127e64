/*
 * A zoomable frame that keeps a full-size ImageView at index 0 and, when given a
 * ShapeEditableImage, stacks one full-size overlay above it for each shape kind the image
 * contains. The same instance also listens to a label switch, a brightness seek bar, an auto-zoom
 * button and a press-and-hold switch; each handler passes the action on to whichever overlays were
 * created, after checking each for null. mFirstAnnotation records the kind that was added last,
 * and onClick uses it to choose which overlay's focus rectangle to zoom to. The zoom scale and
 * offsets come from that rectangle and the view size stored in the editable image, so addView must
 * run before auto-zoom can do anything.
 */
package com.daldarix.playerapp.views.customviews.bounding_box_shape;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.views.ZoomLayout;
import com.daldarix.playerapp.views.customviews.bounding_box_cuboid.CuboidView;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkView;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LineView;
import com.daldarix.playerapp.views.customviews.bounding_box_polygon.PolygonView;
import com.daldarix.playerapp.views.customviews.bounding_box_rectangle.RectangleView;
import com.daldarix.playerapp.views.customviews.bounding_point.PointsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class ShapeSelectionImageView extends ZoomLayout implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Created once by addImageView and inserted at index 0, so overlays added later are drawn on
     * top of it.
     */
    private ImageView imageView;
    private ShapeEditableImage editableImage;
    /**
     * Stays null unless setScaleType is called; it is applied to imageView only when both exist.
     */
    private ImageView.ScaleType mScaleType = null;
    private PointsView pointShapeView;
    private RectangleView rectangleShapeView;
    private PolygonView polygonShapeView;
    private LandmarkView landmarksView;
    private LineView lineView;
    /**
     * A running total across addView calls that is never reset, so a second call adds to the
     * earlier count.
     */
    private int mCountAnnotations = 0;
    /**
     * Holds the resource string of the shape kind added most recently; onClick compares it by
     * string equality.
     */
    private String mFirstAnnotation;
    public static final int LINE_WIDTH = 2;
    private CuboidView cuboidShapeView;
    private Context context;

    public ShapeSelectionImageView(Context context) {
        super(context);
        this.context = context;
        addImageView();
    }

    public ShapeSelectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addImageView();
    }

    /**
     * Only this constructor creates a default ShapeEditableImage; the other two leave
     * editableImage null until addView assigns one.
     */
    public ShapeSelectionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        editableImage = new ShapeEditableImage();
        addImageView();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.mScaleType = scaleType;
        if (imageView != null && mScaleType != null) {
            imageView.setScaleType(mScaleType);
        }
    }

    public ShapeEditableImage getEditableImage() {
        return editableImage;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Builds the overlays in a fixed order: rectangles, cuboids, polygons, points, landmarks,
     * lines. Each overlay that accepts a single-shape flag gets size()==1, and the method returns
     * the running annotation total.
     */
    public int addView(Context context, ShapeEditableImage image, boolean showLabel) {
        editableImage = image;
        // The view's current size is stored before the overlays are handed the image, so they see
        // these dimensions; before layout both values are 0.
        image.setViewSize(getWidth(), getHeight());
        if (image.getOriginalImage() != null)
            imageView.setImageBitmap(image.getOriginalImage());
        if (image.getOriginalRectangles().size() > 0) {
            mCountAnnotations = mCountAnnotations + image.getOriginalRectangles().size();
            // Each non-empty branch overwrites this value, so after the call it names the last
            // kind added; for example, an image with rectangles and polygons ends with the polygon
            // string.
            setmFirstAnnotation(getResources().getString(R.string.first_annotation_rectangle));
            rectangleShapeView = new RectangleView(context, image.getOriginalRectangles().size() == 1, image.getmLabelData());
            rectangleShapeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rectangleShapeView.setBoxesSizes(image, image.getOriginalRectangles());
            addView(rectangleShapeView);
        }
        if (image.getOriginalCuboids().size() > 0) {
            mCountAnnotations = mCountAnnotations + image.getOriginalCuboids().size();
            setmFirstAnnotation(getResources().getString(R.string.first_annotation_cuboid));
            cuboidShapeView = new CuboidView(context, image.getOriginalCuboids().size() == 1, image.getmLabelData());
            cuboidShapeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cuboidShapeView.setBoxSize(image, image.getOriginalCuboids());
            addView(cuboidShapeView);
        }

        if (image.getOriginalPolygons().size() > 0) {
            mCountAnnotations = mCountAnnotations + image.getOriginalPolygons().size();
            setmFirstAnnotation(getResources().getString(R.string.first_annotation_polygon));
            polygonShapeView = new PolygonView(context, image.getOriginalPolygons().size() == 1, image.getmLabelData());
            polygonShapeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            polygonShapeView.setBoxSize(image, image.getOriginalPolygons());
            addView(polygonShapeView);
        }
        // Points are detected by a null check, not by size, so the count can rise by 0 while the
        // overlay is still added.
        if (image.getOriginalPoints() != null) {
            mCountAnnotations = mCountAnnotations + image.getOriginalPoints().getPoints().size();
            setmFirstAnnotation(getResources().getString(R.string.first_annotation_point));
            pointShapeView = new PointsView(context);
            pointShapeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pointShapeView.setBoxSize(image, image.getOriginalPoints());
            addView(pointShapeView);
        }
        if (image.getOriginalLandmarks() != null && image.getOriginalLandmarks().size() > 0) {
            mCountAnnotations = mCountAnnotations + image.getOriginalLandmarks().size();
            setmFirstAnnotation(getResources().getString(R.string.first_annotation_landmark));

            // The landmark overlay receives the showLabel argument, while the other shape overlays
            // receive the image's label data instead.
            landmarksView = new LandmarkView(context, image.getOriginalLandmarks().size() == 1, showLabel);
            landmarksView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            landmarksView.setBoxSize(image, image.getOriginalLandmarks());
            addView(landmarksView);
        }
        if (image.getOriginalLines() != null && image.getOriginalLines().size() > 0) {
            mCountAnnotations = mCountAnnotations + image.getOriginalLines().size();
            setmFirstAnnotation(getResources().getString(R.string.first_annotation_line));

            lineView = new LineView(context, image.getOriginalLines().size() == 1, image.getmLabelData());
            lineView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lineView.setBoxSize(image, image.getOriginalLines());
            addView(lineView);
        }

        return mCountAnnotations;
    }

    /**
     * The null guard stops repeated calls from adding a second image view, and index 0 keeps it
     * underneath every overlay.
     */
    private void addImageView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            if (mScaleType != null)
                imageView.setScaleType(mScaleType);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            addView(imageView, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to the showLabelSwitch id, so the listener can be attached to other buttons
        // without side effects.
        if (buttonView.getId() == R.id.showLabelSwitch) {
            if (rectangleShapeView != null)
                rectangleShapeView.showLabel(isChecked);
            if (cuboidShapeView != null)
                cuboidShapeView.showLabel(isChecked);
            if (polygonShapeView != null)
                polygonShapeView.showLabel(isChecked);
            if (pointShapeView != null)
                pointShapeView.showLabel(isChecked);
            if (landmarksView != null) {
                landmarksView.showLabel(isChecked);
            }
            if (lineView != null) {
                lineView.showLabel(isChecked);
            }
        }
    }

    /**
     * Always works from the original bitmap, so brightness changes do not build on each other; a
     * progress of 255 gives an offset of 0 and lower values give negative offsets.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (imageView != null && getEditableImage() != null)
            imageView.setImageBitmap(ImageUtils.changeBitmapBrightness(getEditableImage().getOriginalImage(), progress - 255));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {

        // Acts only on the autoZoom id, and only after addView has recorded at least one shape
        // kind.
        if (view.getId() == R.id.autoZoom && mFirstAnnotation != null) {
            if (mFirstAnnotation.equals(getResources().getString(R.string.first_annotation_rectangle))) {
                final Rectangle focusRectangle = rectangleShapeView.getFocusRectangle();
                zoomToShape(focusRectangle);
            } else if (mFirstAnnotation.equals(getResources().getString(R.string.first_annotation_polygon))) {
                final Rectangle focusRectangle = polygonShapeView.getFocusRectangle();
                zoomToShape(focusRectangle);
            } else if (mFirstAnnotation.equals(getResources().getString(R.string.first_annotation_line))) {
                final Rectangle focusRectangle = lineView.getFocusRectangle();
                zoomToShape(focusRectangle);
            } else if (mFirstAnnotation.equals(getResources().getString(R.string.first_annotation_landmark))) {
                final Rectangle focusRectangle = landmarksView.getFocusRectangle();
                zoomToShape(focusRectangle);
            } else if (mFirstAnnotation.equals(getResources().getString(R.string.first_annotation_point))) {
                final Rectangle focusRectangle = pointShapeView.getFocusRectangle();
                zoomToShape(focusRectangle);
            } else if(mFirstAnnotation.equals(getResources().getString(R.string.first_annotation_cuboid))){
                final Rectangle focusRectangle = cuboidShapeView.getFocusRectangle();
                zoomToShape(focusRectangle);
            }
        }
    }


    /**
     * If the overlay reports no focus rectangle, a toast is shown instead of changing the zoom.
     */
    private void zoomToShape(Rectangle focusRectangle) {
        if (focusRectangle != null) {
            presetValueOfRectangle(getScaleRect(focusRectangle), getDxRect(focusRectangle), getDyRect(focusRectangle));
        } else {
            Toast.makeText(context, "Could not zoom!", Toast.LENGTH_SHORT).show();
        }
    }

    public void setmFirstAnnotation(String mFirstAnnotation) {
        this.mFirstAnnotation = mFirstAnnotation;
    }

    /**
     * With two coordinates the second is taken as the opposite corner; otherwise index 2 is used,
     * so rectangles with more points must keep the opposite corner at that position.
     */
    private float getRectangleHeight(Rectangle rectangle) {
        Coordinate coordinate1 = rectangle.getCoordinates().get(0);
        Coordinate coordinate2 = rectangle.coordinates.size() == 2 ? rectangle.getCoordinates().get(1) : rectangle.getCoordinates().get(2);
        return Math.abs(coordinate1.getY() - coordinate2.getY());
    }

    private float getRectangleWidth(Rectangle rectangle) {
        Coordinate coordinate1 = rectangle.getCoordinates().get(0);
        Coordinate coordinate2 = rectangle.coordinates.size() == 2 ? rectangle.getCoordinates().get(1) : rectangle.getCoordinates().get(2);
        return Math.abs(coordinate1.getX() - coordinate2.getX());
    }

    /**
     * Midpoint is the minimum plus half the extent; for corners (100,40) and (300,140), width 200
     * and height 100 give (200,90).
     */
    private Coordinate getRectMidpoints(Rectangle rectangle) {
        float rectWidth = getRectangleWidth(rectangle);
        float rectHeight = getRectangleHeight(rectangle);


        List<Float> xPoints = new ArrayList<>();
        List<Float> yPoints = new ArrayList<>();

        for (Coordinate coordinate : rectangle.coordinates) {
            xPoints.add(coordinate.getX());
            yPoints.add(coordinate.getY());
        }

        float xMin = Collections.min(xPoints);
        float yMin = Collections.min(yPoints);


        float xMidPoint = (rectWidth) / 2f + (xMin);
        float yMidPoint = (rectHeight) / 2f + (yMin);

        return new Coordinate(xMidPoint, yMidPoint);


    }

    /**
     * The offset that moves the shape's midpoint to the view's centre; in an 800-wide view, 400 -
     * 200 = 200. The halving here is integer division.
     */
    private float getDxRect(Rectangle rectangle) {
        return (editableImage.getViewWidth() / 2 - getRectMidpoints(rectangle).getX());
    }

    private float getDyRect(Rectangle rectangle) {
        return (editableImage.getViewHeight() / 2 - getRectMidpoints(rectangle).getY());
    }

    /**
     * Scales by the larger side of the rectangle: with height 100 and width 200 in an 800x800
     * view, 800/200 gives 4; equal sides use the width.
     */
    private float getScaleRect(Rectangle rectangle) {
        float rectHeight = getRectangleHeight(rectangle);
        float rectWidth = getRectangleWidth(rectangle);
        float scaleValue = rectHeight > rectWidth ? editableImage.getViewHeight() / rectHeight : editableImage.getViewWidth() / rectWidth;
        return scaleValue;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.showOrinalImageSwitch) {
            // Annotations stay hidden while the switch is held down
            int iconId = R.drawable.ic_eye_blue;
            int visibility = View.VISIBLE;
            // ACTION_DOWN and ACTION_MOVE select the grey icon and GONE; every other action,
            // including UP and CANCEL, keeps the defaults of VISIBLE and the blue icon.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:

                    iconId = R.drawable.ic_eye_grey;
                    visibility = View.GONE;
                default:
                    break;

            }

            int finalVisibility = visibility;
            int finalIconId = iconId;
            // The change is applied 100 ms later through a Handler on the current thread's looper.
            // Returning true consumes every event, so the view keeps getting the whole gesture.
            new Handler().postDelayed(() -> toggleAnnotationVisibility((ImageView) v, finalVisibility, finalIconId), 100);
        }
        return true;
    }

    /**
     * Hides or shows each overlay that exists while leaving imageView alone, so the bare image
     * stays visible, and then swaps the switch's icon.
     */
    private void toggleAnnotationVisibility(ImageView v, int finalVisibility, int finalIconId) {
        if (rectangleShapeView != null)
            rectangleShapeView.setVisibility(finalVisibility);
        if (cuboidShapeView != null)
            cuboidShapeView.setVisibility(finalVisibility);
        if (polygonShapeView != null)
            polygonShapeView.setVisibility(finalVisibility);
        if (pointShapeView != null)
            pointShapeView.setVisibility(finalVisibility);
        if (landmarksView != null)
            landmarksView.setVisibility(finalVisibility);
        if (lineView != null)
            lineView.setVisibility(finalVisibility);
        v.setImageDrawable(ContextCompat.getDrawable(context, finalIconId));
    }
}
