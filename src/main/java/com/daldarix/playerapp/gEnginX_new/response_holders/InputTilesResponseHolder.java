/*
 * Holds a single tile choice and reports it as {"choice": ...} when it is among the options of the
 * InputTilesDataHolder passed in. It reports component type Tiles, the same type
 * MultiTilesResponseHolder reports, so the type alone does not tell single from multiple tile
 * selection.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputTilesDataHolder;

import java.util.ArrayList;

public class InputTilesResponseHolder extends ResponseHolder {
    String tileChoice;
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Tiles;
    }

    @Override
    public void setComponentType() {
    this.componentType = ComponentType.Tiles;
    }

    @Override
    public boolean isHoldingResponse() {
        // Unlike the color palette holder, an empty string does not count as a response here.
        return tileChoice != null && tileChoice.length()>0;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public InputTilesResponseHolder(String tileChoice) {
        this.tileChoice = tileChoice;
    }

    public String getTileChoice() {
        return tileChoice;
    }

    public void setTileChoice(String tileChoice) {
        this.tileChoice = tileChoice;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        InputTilesDataHolder tilesDataHolder = (InputTilesDataHolder)dynamicViewDataHolder;
        JsonObject jsonObject = new JsonObject();
        // A choice that is not among the tile options is sent as "choice": "" rather than left
        // out, so the key is present in every result.
        if (getTileChoice() != null && getTileChoice().length() > 0 && tilesDataHolder.getData().contains(getTileChoice())) {
            jsonObject.addProperty("choice", getTileChoice());
        } else {
            jsonObject.addProperty("choice", "");
        }
        return jsonObject;
    }

    private class TileMultiResponseClass {
        private ArrayList<String> selections;
    }
}
