package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One face of a cuboid: the keys ("p1".."p8") of its corner points.
 */
public class CuboidSide {
    @SerializedName("coordinates")
    @Expose
    private ArrayList<String> coordinates;

    public ArrayList<String> getCoordinates() {
        return coordinates;
    }
}
