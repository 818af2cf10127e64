/*
 * Holds a single-select grid answer as the picked cell's text and image URL. It writes that pair
 * out as a "choice" object only when it matches a cell of the grid.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.SelectableGridDataHolder;

public class SelectableGridResponseHolder extends ResponseHolder {

    String selectedText;
    String selectedImageUrl;
    /**
     * Set to -1 until a position is given. It is not used when building the JSON.
     */
    int position = -1;

    public SelectableGridResponseHolder() {
    }

    public SelectableGridResponseHolder(String selectedText, String selectedImageUrl) {
        this.selectedText = selectedText;
        this.selectedImageUrl = selectedImageUrl;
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

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        JsonObject jsonObject = new JsonObject();
        SelectableGridDataHolder selectableGridDataHolder = (SelectableGridDataHolder) dynamicViewDataHolder;
        // Both values must be non-null. Otherwise the result is an empty object with no "choice"
        // key.
        if (selectedText != null && selectedImageUrl != null) {
            for (int i = 0; i < selectableGridDataHolder.getDataText().size(); i++) {
                // A cell matches only when its text and its image URL at the same index are both
                // equal to the stored values, ignoring case. For example, stored "cat" and "u1"
                // match a cell "Cat" with "U1", and the output uses the stored "cat" and "u1".
                if (selectableGridDataHolder.getDataText().get(i).equalsIgnoreCase(selectedText)
                        && selectableGridDataHolder.getDataImageUrl().get(i).equalsIgnoreCase(selectedImageUrl)) {
                    JsonObject choiceData = new JsonObject();
                    choiceData.addProperty("text", selectedText);
                    choiceData.addProperty("image", selectedImageUrl);
                    // If more than one cell matches, each match replaces "choice" with the same
                    // stored pair. If no cell matches, the result stays {}.
                    jsonObject.add("choice", choiceData);
                }
            }
        }
        return jsonObject;
    }
}
