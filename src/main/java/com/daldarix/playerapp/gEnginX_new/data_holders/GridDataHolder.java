/*
 * Holds three parallel string lists for a Grid component: text, image and large-image entries. The
 * constructor and setters keep the caller's list objects rather than copies, so later changes by
 * the caller show through the getters.
 */
package com.daldarix.playerapp.gEnginX_new.data_holders;

import com.daldarix.playerapp.gEnginX_new.ComponentType;

import java.util.ArrayList;

public class GridDataHolder extends DynamicViewDataHolder {


    private ArrayList<String> arrayText;
    private ArrayList<String> arrayImage;
    private ArrayList<String> arrayLargeImage;

    /**
     * The lists are not checked for null or for equal length, so an index that is valid in one
     * list may be out of range in another.
     */
    public GridDataHolder(ArrayList<String> arrayText, ArrayList<String> arrayImage, ArrayList<String> arrayLargeImage) {
        this.arrayText = arrayText;
        this.arrayImage = arrayImage;
        this.arrayLargeImage = arrayLargeImage;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Grid;
    }

    /**
     * Fills componentType, which is null until this is called.
     */
    @Override
    void setComponentType() {
        super.componentType = ComponentType.Grid;
    }

    public ArrayList<String> getArrayText() {
        return arrayText;
    }

    public void setArrayText(ArrayList<String> arrayText) {
        this.arrayText = arrayText;
    }

    public ArrayList<String> getArrayImage() {
        return arrayImage;
    }

    public void setArrayImage(ArrayList<String> arrayImage) {
        this.arrayImage = arrayImage;
    }

    public ArrayList<String> getArrayLargeImage() {
        return arrayLargeImage;
    }

    public void setArrayLargeImage(ArrayList<String> arrayLargeImage) {
        this.arrayLargeImage = arrayLargeImage;
    }
}
