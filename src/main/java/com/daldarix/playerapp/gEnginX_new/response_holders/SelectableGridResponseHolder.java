/*
 * Holds one picked text/image pair from a selectable grid and turns it into a JSON "choice"
 * object, but only if that pair also appears at the same index in the grid's data.
 * isHoldingResponse depends only on the image URL, while the JSON needs both the text and the
 * image to be set.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputGridDataHolder;

public class SelectableGridResponseHolder extends ResponseHolder {

    String selectedText, selectedImageUrl;

    int position;

    public SelectableGridResponseHolder() {

    }

    public SelectableGridResponseHolder( String selectedText, String selectedImageUrl) {
        this.selectedText = selectedText;
        this.selectedImageUrl = selectedImageUrl;
    }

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
        // A text without an image counts as no response, and setHoldingResponse has no effect on
        // this result.
        return selectedImageUrl != null;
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
        JsonObject response = new JsonObject();
        // The caller must pass an InputGridDataHolder, or the cast throws ClassCastException.
        InputGridDataHolder inputGridData = (InputGridDataHolder) dynamicViewDataHolder;
        // If either value is null, the result is an empty JsonObject with no "choice" key.
        if (selectedText != null && selectedImageUrl != null) {

            // The loop is bounded by the image list but also reads the text list at the same
            // index, so the text list must be at least as long.
            for (int i = 0; i < inputGridData.getArrayImage().size(); i++) {
                // Both fields are compared ignoring case, and the JSON takes the held values, not
                // the grid's. For example, a held "Cat" matching grid text "cat" gives
                // {"choice":{"text":"Cat",...}}. If several entries match, the later ones
                // overwrite "choice" with the same data.
                if (inputGridData.getArrayText().get(i).equalsIgnoreCase(selectedText)
                        && inputGridData.getArrayImage().get(i).equalsIgnoreCase(selectedImageUrl)) {
                    JsonObject choiceData = new JsonObject();
                    choiceData.addProperty("text", selectedText);
                    choiceData.addProperty("image", selectedImageUrl);
                    response.add("choice", choiceData);
                }
            }

        }
        return response;

    }

}
