/*
 * Holds one tile choice as a string and turns it into the JSON answer for the tiles component.
 * isHoldingResponse counts any non-empty choice as an answer. getJsonObjectResponse also requires
 * the choice to appear in the given data holder's data, so an unknown choice is written as an
 * empty string.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.TilesDataHolder;

import java.util.ArrayList;

public class TilesResponseHolder extends ResponseHolder {

    String tileChoice;


    public TilesResponseHolder(String tileChoice) {
        this.tileChoice = tileChoice;
    }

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
        // A null or empty choice means no answer; whether the choice exists in the data is not
        // checked here.
        if (this.tileChoice != null && this.tileChoice.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public String getTileChoice() {
        return tileChoice;
    }

    public void setTileChoice(String tileChoice) {
        this.tileChoice = tileChoice;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        // The caller must pass a TilesDataHolder; any other subtype fails this cast with
        // ClassCastException.
        TilesDataHolder tilesDataHolder = (TilesDataHolder) dynamicViewDataHolder;
        JsonObject jsonObject = new JsonObject();
        // Example: with data ["A", "B"], choice "B" gives {"choice":"B"}, while "C" or null gives
        // {"choice":""}.
        if (this.getTileChoice() != null && this.getTileChoice().length() > 0 && tilesDataHolder.getData().contains(this.getTileChoice())) {
            jsonObject.addProperty("choice", this.getTileChoice());
        } else {
            jsonObject.addProperty("choice", "");
        }

        return jsonObject;
    }

    private class TileMultiResponseClass {
        private ArrayList<String> selections;
    }
}
