/*
 * Holds the captions and image URLs for a SelectableGrid component as two lists kept side by side.
 * It reports ComponentType.SelectableGrid both from its getter and when writing the inherited
 * componentType field.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

import java.util.ArrayList;

public class SelectableGridDataHolder extends DynamicViewDataHolder {

    private ArrayList<String> dataText = new ArrayList<>();
    /**
     * Both lists are stored exactly as given, and neither the constructor nor the setters check
     * that dataText and dataImageUrl have the same length.
     */
    private ArrayList<String> dataImageUrl = new ArrayList<>();

    public SelectableGridDataHolder(ArrayList<String> dataText, ArrayList<String> dataImageUrl) {
        this.dataText = dataText;
        this.dataImageUrl = dataImageUrl;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.SelectableGrid;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.SelectableGrid;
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
}
