package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A labelled box. In mission JSON it is its corner coordinates (percent of the image); on screen
 * it is the corners x1,y1 - x2,y2 in view pixels.
 */
public class Rectangle {
    @SerializedName("coordinates")
    @Expose
    public ArrayList<Coordinate> coordinates;
    @SerializedName("label")
    @Expose
    private String label;
    private transient float x1, y1, x2, y2;

    public Rectangle() {
    }

    public Rectangle(float x1, float y1, float x2, float y2, String label) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.label = label;
    }

    public float getArea() {
        return Math.abs(x2 - x1) * Math.abs(y2 - y1);
    }

    public ArrayList<Coordinate> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }
}
