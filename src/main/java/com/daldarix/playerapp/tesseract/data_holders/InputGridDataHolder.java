/*
 * Holds the content of a selectable grid and identifies as ComponentType.SelectableGrid. The
 * content is three lists of strings: texts, image references and larger image references.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

public class InputGridDataHolder extends DynamicViewDataHolder {
    private ArrayList<String> arrayText;
    private ArrayList<String> arrayImage;
    private ArrayList<String> arrayLargeImage;

    /**
     * All three lists are stored by reference, exactly as passed. Nothing here checks that they
     * are non-null or have the same length, so any pairing of entries by index depends on the
     * caller.
     */
    public InputGridDataHolder(ArrayList<String> arrayText, ArrayList<String> arrayImage, ArrayList<String> arrayLargeImage) {
        this.arrayText = arrayText;
        this.arrayImage = arrayImage;
        this.arrayLargeImage = arrayLargeImage;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.SelectableGrid;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.SelectableGrid;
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
