/*
 * Describes a nested input component as a list of per-bucket cells plus the component type and
 * response type shared by every cell. createNestedDHfromRaw builds the cells first through
 * NestedCellDataHolder.createNestedCellArray. It then chooses the two types from the nested type
 * tag.
 */
package com.daldarix.playerapp.gEnginX_new.data_holders;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.ResponseType;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NestedDataHolder extends DynamicViewDataHolder {


    private ArrayList<NestedCellDataHolder> nestedCellDataHolders;
    private ComponentType nestedComponentType;
    private ResponseType nestedResponseType;

    public NestedDataHolder(){

    }

    public NestedDataHolder(ArrayList<NestedCellDataHolder> nestedCellDataHolders, ComponentType nestedComponentType, ResponseType nestedResponseType) {
        this.nestedCellDataHolders = nestedCellDataHolders;
        this.nestedComponentType = nestedComponentType;
        this.nestedResponseType = nestedResponseType;
    }

    /**
     * input-radiobutton maps to RadioButton with a Single response, and input-checkbox maps to
     * Checkbox with a Multi response. Any other value leaves both types null but still stores the
     * cells.
     */
    public static NestedDataHolder createNestedDHfromRaw(HashMap<String, JsonElement> mapTags, JsonObject jsonPageData) {

        NestedDataHolder nestedDataHolder = new NestedDataHolder();
        ArrayList<DynamicViewDataHolder> dvdHolders = new ArrayList<>();

        ArrayList<NestedCellDataHolder> ncdh = NestedCellDataHolder.createNestedCellArray(mapTags,jsonPageData);

        // If the nested type tag is missing, getAsString on null throws before
        // setNestedCellDataHolders runs. The returned holder then has null cells even though they
        // were built above.
        try {
            switch (mapTags.get(ComponentParser.KEY_NESTED_TYPE).getAsString()) {
                case "input-radiobutton": {
                    nestedDataHolder.setNestedComponentType(ComponentType.RadioButton);
                    nestedDataHolder.setNestedResponseType(ResponseType.Single);
                    break;
                }
                case "input-checkbox": {
                    nestedDataHolder.setNestedComponentType(ComponentType.Checkbox);
                    nestedDataHolder.setNestedResponseType(ResponseType.Multi);
                    break;
                }

            }
            nestedDataHolder.setNestedCellDataHolders(ncdh);
        }catch (Exception e){

        }

        return nestedDataHolder;
    }

    /**
     * The nested holder reports no component type of its own. The type of its cells is held in
     * nestedComponentType.
     */
    @Override
    ComponentType getComponentType() {
        return null;
    }

    @Override
    void setComponentType() {
        super.componentType = null;
    }

    public ArrayList<NestedCellDataHolder> getNestedCellDataHolders() {
        return nestedCellDataHolders;
    }

    public void setNestedCellDataHolders(ArrayList<NestedCellDataHolder> nestedCellDataHolders) {
        this.nestedCellDataHolders = nestedCellDataHolders;
    }

    public ComponentType getNestedComponentType() {
        return nestedComponentType;
    }

    public void setNestedComponentType(ComponentType nestedComponentType) {
        this.nestedComponentType = nestedComponentType;
    }

    public ResponseType getNestedResponseType() {
        return nestedResponseType;
    }

    public void setNestedResponseType(ResponseType nestedResponseType) {
        this.nestedResponseType = nestedResponseType;
    }
}
