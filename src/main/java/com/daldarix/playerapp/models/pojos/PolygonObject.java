/*
 * Maps a labelled polygon through Gson: an "edges" object whose keys each list strings, and a
 * "points" object keyed by string to Coordinate values.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class PolygonObject {
    @SerializedName("edges")
    @Expose
    private Map<String, ArrayList<String>> edges;

    @SerializedName("points")
    @Expose
    private Map<String, Coordinate> points;

    @SerializedName("label")
    @Expose
    private String label;
}
