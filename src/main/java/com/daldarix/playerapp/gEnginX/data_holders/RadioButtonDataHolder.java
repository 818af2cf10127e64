/*
 * Holds the option labels for a RadioButton component and reports ComponentType.RadioButton, both
 * from its getter and when writing the inherited componentType field.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

import java.util.ArrayList;

public class RadioButtonDataHolder extends DynamicViewDataHolder {
    /**
     * The empty default list is always replaced by the constructor argument, so passing null
     * leaves data null.
     */
    private ArrayList<String> data = new ArrayList<>();

    public RadioButtonDataHolder(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.RadioButton;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.RadioButton;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
