/*
 * Keeps the option strings of a checkbox component and tags it as Checkbox. The list is held by
 * reference, and getData hands back that same list, null included, so both sides share any edits.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

/**
 * One page's checkbox options.
 */
public class InputCheckboxDataHolder extends DynamicViewDataHolder {

    private ArrayList<String> data;

    public InputCheckboxDataHolder(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Checkbox;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.Checkbox;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
