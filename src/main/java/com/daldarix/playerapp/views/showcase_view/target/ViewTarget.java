/*
 * Adapts a View into a Target, computing its center point and bounding rectangle in window
 * coordinates anew on each call, so results follow the view if it moves.
 */
package com.daldarix.playerapp.views.showcase_view.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {

    private View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Center is the window-relative top-left plus half the size, e.g. top-left (100, 40) with
        // size 60x20 gives (130, 50). Integer division drops an odd half pixel.
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    @Override public Rect getRect() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    @Override
    public View getView() {
        return view;
    }
}
