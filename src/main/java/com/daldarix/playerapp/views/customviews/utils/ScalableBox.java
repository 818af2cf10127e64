package com.daldarix.playerapp.views.customviews.utils;

/**
 * A box in the pixels of an image: corners x1,y1 - x2,y2.
 */
public class ScalableBox {
    private int x1, y1, x2, y2;

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    /**
     * Told when the user moves or resizes the box.
     */
    public interface OnBoxChangedListener {
        void onChanged(int x1, int y1, int x2, int y2);
    }
}
