package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named point of a landmark or line, with its own label.
 */
public class LandmarkCoordinate extends Coordinate {
    @SerializedName("label")
    @Expose
    private String label;

    public LandmarkCoordinate(float x, float y, String label) {
        super(x, y);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
