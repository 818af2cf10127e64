/*
 * Holds the tile strings of a tiles component and tags it as Tiles. The constructor keeps the
 * caller's list by reference and getData returns that same list. Later edits on either side are
 * therefore shared, and a null list stays null.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

/**
 * One page's tiles. answerLabel is the key a v2 answer is filed under.
 */
public class InputTilesDataHolder extends DynamicViewDataHolder {

    private ArrayList<String> data;
    private String answerLabel;

    public InputTilesDataHolder(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.Tiles;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.Tiles;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public String getAnswerLabel() {
        return answerLabel;
    }
}
