/*
 * Holds a multi-selection over a grid as one boolean per cell and builds a JSON object whose
 * "selections" array has a text and image pair for each selected cell. The booleans are matched by
 * index against the parallel text and image lists of the InputGridDataHolder given when the JSON
 * is built. Nothing is added unless the boolean count equals the image count.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputGridDataHolder;

import java.util.ArrayList;
import java.util.Collections;

public class MultiSelectableGridResponseHolder extends ResponseHolder {
    /**
     * One entry per grid cell, in grid order; true means selected.
     */
    ArrayList<Boolean> selections;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SelectableGrid;
    }

    @Override
    public void setComponentType() {
     this.componentType = ComponentType.SelectableGrid;
    }

    @Override
    public boolean isHoldingResponse() {
        // An unset selections list means no response is held.
        return selections!=null && Collections.frequency(selections,true)!=0;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public MultiSelectableGridResponseHolder(ArrayList<Boolean> selections) {
        this.selections = selections;
    }

    public MultiSelectableGridResponseHolder() {
    }

    public ArrayList<Boolean> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<Boolean> selections) {
        this.selections = selections;
    }

    private class MultiSelectableGridResponseClass {
        ArrayList<TextImageDataClass> selections;
    }

    /**
     * Gson leaves out null fields by default, so a cell with null text or image drops that key
     * from its entry.
     */
    private class TextImageDataClass {
        String image;
        String text;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();

        InputGridDataHolder selectableGridDataHolder = (InputGridDataHolder) dynamicViewDataHolder;
        MultiSelectableGridResponseClass multiSelectableGridResponseClass = this.new MultiSelectableGridResponseClass();
        multiSelectableGridResponseClass.selections = new ArrayList<>();
        // Only the image list's length is compared; the text list is read at the same indexes, so
        // it must be at least as long, and a count mismatch gives {"selections": []}.
        if(selections!=null && selections.size() == selectableGridDataHolder.getArrayImage().size()) {
            for (int index=0; index<selections.size(); index++) {
                if(selections.get(index)) {
                    TextImageDataClass textImageDataClass = this.new TextImageDataClass();
                    // Texts ["Cat","Dog"], images ["c.png","d.png"] and selections [false,true]
                    // give {"selections":[{"image":"d.png","text":"Dog"}]}.
                    textImageDataClass.text = (String) selectableGridDataHolder.getArrayText().get(index);
                    textImageDataClass.image = (String) selectableGridDataHolder.getArrayImage().get(index);
                    multiSelectableGridResponseClass.selections.add(textImageDataClass);
                }
            }
        }

        String jsonString = gson.toJson(multiSelectableGridResponseClass, MultiSelectableGridResponseClass.class);
        JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject();
        return jsonObject;
    }
}
