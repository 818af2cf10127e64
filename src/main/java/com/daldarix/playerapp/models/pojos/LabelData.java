package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a component's "label_data": a label value and the colour ("#rrggbb") its shapes
 * are drawn in.
 */
public class LabelData {
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("color")
    @Expose
    private String color;

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }
}
