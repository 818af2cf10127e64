/*
 * Holds a multi-select tiles answer as one boolean per tile and turns it into JSON that lists the
 * ticked tile strings. Unlike most holders, it works out whether it holds a response from the
 * selections themselves.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.TilesDataHolder;

import java.util.ArrayList;
import java.util.Collections;

public class MultiTilesResopnseHolder extends ResponseHolder {

    ArrayList<Boolean> tileSelections;

    public MultiTilesResopnseHolder() {
    }

    public MultiTilesResopnseHolder(ArrayList<Boolean> tileSelections) {
        this.tileSelections = tileSelections;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Tiles;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.Tiles;
    }

    /**
     * Returns true when at least one tile is ticked. A null list makes Collections.frequency
     * throw; that exception is caught, so the method returns false.
     */
    @Override
    public boolean isHoldingResponse() {
        try {
            return Collections.frequency(tileSelections, true) > 0;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public ArrayList<Boolean> getTileSelections() {
        return tileSelections;
    }

    public void setTileSelections(ArrayList<Boolean> tileSelections) {
        this.tileSelections = tileSelections;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        // The result stays null when no selection list was ever set.
        JsonObject jsonObject = null;
        TilesDataHolder tilesDataHolder = (TilesDataHolder) dynamicViewDataHolder;
        if (tileSelections != null) {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            TileMultiResponseClass tileMultiResponseClass = new TileMultiResponseClass();
            tileMultiResponseClass.selections = new ArrayList<>();
            // If the lengths differ, the list stays empty. For example, [false, true] over tiles
            // ["Red", "Blue"] gives {"selections":["Blue"]}.
            if (tileSelections != null && tileSelections.size() == tilesDataHolder.getData().size()) {
                for (int i = 0; i < tileSelections.size(); i++) {
                    if (tileSelections.get(i)) {
                        tileMultiResponseClass.selections.add(tilesDataHolder.getData().get(i));
                    }
                }
            }
            String jsonString = gson.toJson(tileMultiResponseClass, TileMultiResponseClass.class);
            jsonObject = parser.parse(jsonString).getAsJsonObject();
        }
        return jsonObject;
    }

    /**
     * The field name selections becomes the JSON key.
     */
    private class TileMultiResponseClass {
        private ArrayList<String> selections;
    }
}
