/*
 * Holds a list of NLevelDataHolder entries for a nested selector and identifies as
 * ComponentType.NestedSelector. No constructor sets the list, so it stays null until setData is
 * called.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

public class NLevelListDataHolder extends DynamicViewDataHolder {
    private ArrayList<NLevelDataHolder> data;

    public ArrayList<NLevelDataHolder> getData() {
        return data;
    }

    public void setData(ArrayList<NLevelDataHolder> data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.NestedSelector;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.NestedSelector;
    }
}
