/*
 * Package-private holder for the "coordinates" JSON array, which Gson reads as a list of strings.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class CoordinateList {

    @SerializedName("coordinates")
    @Expose
    private ArrayList<String> coordinates;

}
