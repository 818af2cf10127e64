package com.daldarix.playerapp.views.customviews.bounding_point;

import com.daldarix.playerapp.models.pojos.CheckerPoint;

import java.util.ArrayList;

/**
 * The labelled points of one image, in percent of the image.
 */
public class Points {
    private final ArrayList<CheckerPoint> points;

    public Points(ArrayList<CheckerPoint> points) {
        this.points = points;
    }

    public ArrayList<CheckerPoint> getPoints() {
        return points;
    }
}
