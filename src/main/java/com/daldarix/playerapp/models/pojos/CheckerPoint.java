/*
 * Pairs a coordinate with a text label, read and written by Gson under the keys "point" and
 * "label".
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckerPoint {

    @SerializedName("point")
    @Expose
    private Coordinate point;

    @SerializedName("label")
    @Expose
    private String label;

    public CheckerPoint(Coordinate point, String label) {
        this.point = point;
        this.label = label;
    }

    /**
     * These accessors are named for the type, not the field, yet they read and write the "point"
     * key.
     */
    public Coordinate getCoordinate() {
        return point;
    }

    public void setCoordinate(Coordinate point) {
        this.point = point;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
