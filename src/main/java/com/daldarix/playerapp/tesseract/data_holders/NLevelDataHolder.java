package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One node of a nested selector's tree: its value, the label its answer is filed under, and its
 * children (none for a leaf).
 */
public class NLevelDataHolder extends DynamicViewDataHolder {
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("children")
    @Expose
    private ArrayList<NLevelDataHolder> children;

    @Override
    ComponentType getComponentType() {
        return ComponentType.NestedSelector;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.NestedSelector;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<NLevelDataHolder> getChildren() {
        return children == null ? new ArrayList<NLevelDataHolder>() : children;
    }
}
