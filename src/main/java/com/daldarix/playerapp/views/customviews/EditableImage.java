/*
 * Holds a bitmap, a ScalableBox selection and the size of the view that shows it, and converts
 * between these spaces. getFitSize scales the image to fit inside the view while keeping its
 * aspect ratio. The percent getters express the box corners as fractions of the image's pixel
 * width and height, and getXForPercent/getYForPercent map fractions back to pixels. The
 * no-argument constructor leaves the bitmap null, so setOriginalImage must be called before any
 * size, percent or toString call. getFitSize also needs setViewSize first.
 */
package com.daldarix.playerapp.views.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldarix.playerapp.views.customviews.utils.ScalableBox;

public class EditableImage {

    private Bitmap originalImage;
    private ScalableBox originalBox;
    private int viewWidth, viewHeight;

    ScalableBox.OnBoxChangedListener onBoxChangedListener;
    public EditableImage(Context context, int imageResource) {
        this.originalImage = getBitmapFromResource(context.getResources(), imageResource);
        originalBox = new ScalableBox();
    }

    public EditableImage(Bitmap imageBitmap) {
        this.originalImage = imageBitmap;
        originalBox = new ScalableBox();
    }

    public EditableImage() {
        originalBox = new ScalableBox();
    }

    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setOriginalImage(Bitmap originalImage) {
        this.originalImage = originalImage;
    }

    public Bitmap getOriginalImage() {
        return originalImage;
    }

    public void setBox(ScalableBox box) {
        this.originalBox = box;
    }

    public ScalableBox getBox() {
        return originalBox;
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
     * Compares aspect ratios to choose which side fills the view, e.g. a 2000x1000 image in an
     * 800x600 view has ratio 2 > 1.33, so factor 0.4 gives [800, 400].
     */
    public int[] getFitSize() {
        int[] fitSize = new int[2];
        float factor = 0;
        float imageRatio = (float) originalImage.getWidth() / originalImage.getHeight();
        float viewRatio = (float) viewWidth / viewHeight;
        if (imageRatio > viewRatio) {// Width is full
            factor = (float) viewWidth / (float) originalImage.getWidth();
            fitSize[0] = viewWidth;
            fitSize[1] = (int) (originalImage.getHeight() * factor);
        } else {// Height is full
            factor = (float) viewHeight / (float) originalImage.getHeight();
            fitSize[0] = (int) (originalImage.getWidth() * factor);
            fitSize[1] = viewHeight;
        }

        return fitSize;
    }

    public int[] getActualSize() {
        int[] fitSize = new int[2];
        fitSize[0] = originalImage.getWidth();
        fitSize[1] = originalImage.getHeight();
        return fitSize;
    }

    /**
     * percentageX is a fraction from 0 to 1, not 0 to 100, e.g. 0.25 of a 2000-pixel width gives
     * 500.
     */
    public float getXForPercent(float percentageX) {
        return getOriginalImage().getWidth() * (percentageX);
    }

    public float getYForPercent(float percentageY) {
        return getOriginalImage().getHeight() * (percentageY);
    }

    /**
     * Reads the box coordinates as image pixels, as the inverse of getXForPercent, e.g. x1 500 on
     * a 2000-pixel width gives 0.25.
     */
    public float getPercentForX1() {
        return (float) originalBox.getX1() / (float) originalImage.getWidth();
    }

    public float getPercentForY1() {
        return (float) originalBox.getY1() / (float) originalImage.getHeight();
    }

    public float getPercentForX2() {
        return (float) originalBox.getX2() / (float) originalImage.getWidth();
    }

    public float getPercentForY2() {
        return (float) originalBox.getY2() / (float) originalImage.getHeight();
    }

    public void setOnBoxChangedListener(ScalableBox.OnBoxChangedListener onBoxChangedListener) {
        this.onBoxChangedListener = onBoxChangedListener;
    }

    // get bitmap from resource id without any downscaling
    private Bitmap getBitmapFromResource(Resources res, int resId) {
        // Turning off density scaling keeps the resource's own pixel dimensions, which the fit and
        // percent math are based on.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // Decodes the full pixels rather than bounds only, so a bitmap is returned instead of
        // null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    @Override
    public String toString() {
        return "EditableImage{" +
                "originalImage w =" + originalImage.getWidth() +
                "originalImage h =" + originalImage.getHeight() +
                ", originalBox=" + originalBox +
                ", viewWidth=" + viewWidth +
                ", viewHeight=" + viewHeight +
                '}';
    }
}
