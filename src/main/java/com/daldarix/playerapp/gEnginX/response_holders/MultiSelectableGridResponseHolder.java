/*
 * Holds a multi-select grid answer as one boolean per grid cell and turns it into JSON that lists
 * the text and image of each ticked cell. The holding-response flag is whatever setHoldingResponse
 * last stored; it is not worked out from the selections.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.SelectableGridDataHolder;

import java.util.ArrayList;

public class MultiSelectableGridResponseHolder extends ResponseHolder {

    /**
     * Index i refers to cell i in the grid data holder's text and image lists.
     */
    ArrayList<Boolean> selections;

    public MultiSelectableGridResponseHolder() {
    }

    public MultiSelectableGridResponseHolder(ArrayList<Boolean> selections) {
        this.selections = selections;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SelectableGrid;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.SelectableGrid;
    }

    @Override
    public boolean isHoldingResponse() {
        return holdingResponse;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public ArrayList<Boolean> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<Boolean> selections) {
        this.selections = selections;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        SelectableGridDataHolder selectableGridDataHolder = (SelectableGridDataHolder) dynamicViewDataHolder;
        MultiSelectableGridResponseClass multiSelectableGridResponseClass = new MultiSelectableGridResponseClass();
        multiSelectableGridResponseClass.selections = new ArrayList<>();
        // If selections is null, or its length differs from the grid's cell count, the loop is
        // skipped and the output is {"selections": []}.
        if (selections != null && selections.size() == selectableGridDataHolder.getDataText().size()) {
            for (int i = 0; i < selections.size(); i++) {
                if (selections.get(i)) {
                    TextImageDataClass textImageDataClass = new TextImageDataClass();
                    textImageDataClass.text = selectableGridDataHolder.getDataText().get(i);
                    // The image list is read at the same index as the text list, so it must be at
                    // least as long.
                    textImageDataClass.image = selectableGridDataHolder.getDataImageUrl().get(i);
                    multiSelectableGridResponseClass.selections.add(textImageDataClass);
                }
            }
        }
        // The object is built through Gson and then parsed back into a JsonObject. For example,
        // [true, false, true] over cells A, B, C gives two entries, one for A and one for C, each
        // with its own text and image.
        String jsonString = gson.toJson(multiSelectableGridResponseClass, MultiSelectableGridResponseClass.class);
        JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject();
        return jsonObject;
    }

    /**
     * Gson uses the field names of these classes as the JSON keys.
     */
    private class MultiSelectableGridResponseClass {
        ArrayList<TextImageDataClass> selections;
    }

    private class TextImageDataClass {
        String text;
        String image;
    }
}
