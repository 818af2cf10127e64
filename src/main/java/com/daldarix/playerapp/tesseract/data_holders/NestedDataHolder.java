/*
 * Wraps the bucketed cells of a nested question together with the component kind and response kind
 * shared by the cells. createNestedDHfromRaw builds the cell list first through
 * NestedCellDataHolder.createNestedCellArray. It then reads the nested type again to pick
 * RadioButton with a single response or Checkbox with a multi response.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.ResponseType;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NestedDataHolder extends DynamicViewDataHolder
{
    /**
     * When built by createNestedDHfromRaw, holds one entry per bucket, in bucket order.
     */
    private ArrayList<NestedCellDataHolder> nestedCellDataHolders;
    private ComponentType nestedComponentType;
    private ResponseType nestedResponseType;

    public NestedDataHolder() {
    }

    public NestedDataHolder(ArrayList<NestedCellDataHolder> nestedCellDataHolders, ComponentType nestedComponentType, ResponseType nestedResponseType) {
        this.nestedCellDataHolders = nestedCellDataHolders;
        this.nestedComponentType = nestedComponentType;
        this.nestedResponseType = nestedResponseType;
    }

    /**
     * Never returns null. If the nested-type entry is absent, the lookup throws before the cells
     * are stored, so the holder comes back with null cells and null types. An unhandled type
     * string still stores the cells, which are then an empty list, but leaves both types null.
     */
    public static NestedDataHolder createNestedDHfromRaw(HashMap<String, JsonElement> rawData, JsonObject data)
    {
        NestedDataHolder nestedDataHolder=new NestedDataHolder();
        ArrayList<NestedCellDataHolder> nestedCellDataHolders=NestedCellDataHolder.createNestedCellArray(rawData,data);
        try {
            String nestedType = rawData.get(ComponentParser.KEY_NESTED_TYPE).getAsString();

            switch (nestedType) {

                case "input-radiobutton":
                    nestedDataHolder.setNestedComponentType(ComponentType.RadioButton);
                    nestedDataHolder.setNestedResponseType(ResponseType.Single);
                    break;

                case "input-checkbox":
                    nestedDataHolder.setNestedComponentType(ComponentType.Checkbox);
                    nestedDataHolder.setNestedResponseType(ResponseType.Multi);
                    break;

            }
            nestedDataHolder.setNestedCellDataHolders(nestedCellDataHolders);
        }
        catch (Exception e){}


        return nestedDataHolder;
    }

    /**
     * Reports no component type of its own; the kind of the cells is held in nestedComponentType.
     */
    @Override
    ComponentType getComponentType() {
        return null;
    }

    @Override
    void setComponentType() {
        // Clears the inherited componentType field rather than setting a kind.
        componentType=null;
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
