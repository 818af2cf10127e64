/*
 * Holds a multi-tile answer as one boolean per tile and converts it to {"selections": [...]}
 * holding the tile strings whose flag is true. The flags are paired by index with the options of
 * the InputTilesDataHolder supplied when the JSON is built. A response is held only when at least
 * one flag is true; the flag stored by setHoldingResponse is not consulted.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputTilesDataHolder;

import java.util.ArrayList;
import java.util.Collections;

public class MultiTilesResponseHolder extends ResponseHolder {

    ArrayList<Boolean> tileSelections;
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
        try {
            // A null flag list makes frequency throw, which is caught and reported as no response.
            if (Collections.frequency(tileSelections,true) > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public MultiTilesResponseHolder() {
    }

    public MultiTilesResponseHolder(ArrayList<Boolean> tileSelections) {
        this.tileSelections = tileSelections;
    }

    public ArrayList<Boolean> getTileSelections() {
        return tileSelections;
    }

    public void setTileSelections(ArrayList<Boolean> tileSelections) {
        this.tileSelections = tileSelections;
    }

    private class TileMultiResponseClass {
        private ArrayList<String> selections;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        // Unlike the checkbox holder, a null flag list leaves this null and returns it instead of
        // an object, so callers must handle a null result.
        JsonObject jsonObject = null;
        InputTilesDataHolder tilesDataHolder = (InputTilesDataHolder)dynamicViewDataHolder;
        if (tileSelections != null) {

            Gson gson = new Gson();
            JsonParser parser = new JsonParser();

            TileMultiResponseClass tileMultiResponseClass = this.new TileMultiResponseClass();
            tileMultiResponseClass.selections = new ArrayList<>();
            // A count mismatch gives {"selections": []}; tiles ["A","B","C"] with
            // [false,true,false] give {"selections":["B"]}.
            if (tileSelections != null && tileSelections.size() == tilesDataHolder.getData().size()) {
                for (int index = 0; index < tileSelections.size(); index++) {
                    if (tileSelections.get(index)) {
                        tileMultiResponseClass.selections.add(tilesDataHolder.getData().get(index));
                    }
                }
            }

            String jsonString = gson.toJson(tileMultiResponseClass, TileMultiResponseClass.class);
            jsonObject = parser.parse(jsonString).getAsJsonObject();
            return jsonObject;
        }
        return jsonObject;
    }
}
