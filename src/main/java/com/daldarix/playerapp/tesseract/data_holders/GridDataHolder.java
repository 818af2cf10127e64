package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

/**
 * Holds two parallel lists for a grid: the cell texts and the cell images. They are stored by
 * reference. Nothing checks that they are the same length.
 */
public class GridDataHolder extends DynamicViewDataHolder {

    private ArrayList<String> arrayText;
    private ArrayList<String> arrayImage;

    public GridDataHolder(ArrayList<String> arrayText, ArrayList<String> arrayImage) {
        this.arrayText = arrayText;
        this.arrayImage = arrayImage;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Grid;
    }

    @Override
    void setComponentType() {
        super.componentType = ComponentType.Grid;
    }

    public ArrayList<String> getArrayText() {
        return arrayText;
    }

    public ArrayList<String> getArrayImage() {
        return arrayImage;
    }
}
