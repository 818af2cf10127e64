/*
 * Describes an on-screen target by a point, a rectangle and its view.
 */
package com.daldarix.playerapp.views.showcase_view.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface Target {

    Point getPoint();

    Rect getRect();

    View getView();

}
