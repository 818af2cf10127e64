/*
 * Holds three string lists for a grid component (cell texts, image URLs and large image URLs) and
 * reports Grid as its type.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

import java.util.ArrayList;

public class GridDataHolder extends DynamicViewDataHolder {
    /**
     * These empty starting lists are replaced by the constructor's arguments, so a null argument
     * leaves the field null.
     */
    private ArrayList<String> dataText = new ArrayList<String>();
    private ArrayList<String> dataImageUrl = new ArrayList<String>();
    private ArrayList<String> dataImageLargeUrl = new ArrayList<String>();

    /**
     * The three lists are kept by reference and are not checked against each other. Nothing here
     * ensures they have equal lengths, so code that reads them by a shared index must check the
     * lengths itself.
     */
    public GridDataHolder(ArrayList<String> dataText, ArrayList<String> dataImageUrl, ArrayList<String> dataImageLargeUrl) {
        this.dataText = dataText;
        this.dataImageUrl = dataImageUrl;
        this.dataImageLargeUrl = dataImageLargeUrl;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Grid;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.Grid;
    }

    public ArrayList<String> getDataText() {
        return dataText;
    }

    public void setDataText(ArrayList<String> dataText) {
        this.dataText = dataText;
    }

    public ArrayList<String> getDataImageUrl() {
        return dataImageUrl;
    }

    public void setDataImageUrl(ArrayList<String> dataImageUrl) {
        this.dataImageUrl = dataImageUrl;
    }

    public ArrayList<String> getDataImageLargeUrl() {
        return dataImageLargeUrl;
    }

    public void setDataImageLargeUrl(ArrayList<String> dataImageLargeUrl) {
        this.dataImageLargeUrl = dataImageLargeUrl;
    }
}
