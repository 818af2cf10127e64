/*
 * Holds an image URL and a list of checker points for a point-bounding component, and reports
 * PointBounding as its kind.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.models.pojos.CheckerPoint;
import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

public class PointBoundingDataHolder extends DynamicViewDataHolder{

    private String imageUrl;

    /**
     * Stored as the reference passed in and returned as is by the getter, with no copy or null
     * check.
     */
    private ArrayList<CheckerPoint> checkerPoints;

    public PointBoundingDataHolder(String imageUrl, ArrayList<CheckerPoint> checkerPoints) {
        super();
        this.imageUrl = imageUrl;
        this.checkerPoints = checkerPoints;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<CheckerPoint> getCheckerPoints() {
        return checkerPoints;
    }

    public void setCheckerPoints(ArrayList<CheckerPoint> checkerPoints) {
        this.checkerPoints = checkerPoints;
    }
    
    
    /**
     * Returns a constant rather than reading the inherited componentType field, and
     * setComponentType below does not write that field.
     */
    @Override
    ComponentType getComponentType() {
        return ComponentType.PointBounding;
    }

    @Override
    void setComponentType() {

    }
}
