/*
 * Turns a toggle list's per-item selections into a JSON answer object. Each selection is read as 1
 * (on), -1 (off) or 0 (unanswered); isHoldingResponse decides from these values alone whether the
 * answer is complete. getJsonObjectResponse then pairs each selection with the text and image at
 * the same index of the matching ToggleListDataHolder, and Gson serializes the private nested
 * classes.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.ToggleListDataHolder;

import java.util.ArrayList;

public class ToggleListResponseHolder extends ResponseHolder {
    ArrayList<Integer> toggleListSelections = new ArrayList<>();

    public ComponentType getComponentType() {
        return ComponentType.ToggleList;
    }

    public void setComponentType() {
        this.componentType = ComponentType.ToggleList;
    }

    /**
     * Computed from the selections on each call, not from the stored holdingResponse field. It is
     * true only when every entry is 1 or -1, so [1, -1, 1] gives true while [1, 0] or [1, 2] gives
     * false; an empty list gives true.
     */
    public boolean isHoldingResponse() {
        boolean holdingResponse = true;
        for (Integer currentSelection : toggleListSelections) {
            if (currentSelection != -1 && currentSelection != 1 && currentSelection != 0) {
                holdingResponse = false;
            }
            if (currentSelection == 0) {
                holdingResponse = false;
            }
        }
        return holdingResponse;
    }

    public void setHoldingResponse(boolean toggleHoldingResponse) {
        this.holdingResponse = toggleHoldingResponse;
    }

    public ArrayList<Integer> getToggleListSelections() {
        return toggleListSelections;
    }

    public void setToggleListSelections(ArrayList<Integer> toggleListSelections) {
        this.toggleListSelections = toggleListSelections;
    }

    /**
     * The field names here and in BooleanCell and Body become the JSON keys, so renaming one
     * changes the payload.
     */
    private class ToggleListResponseClass {
        ArrayList<BooleanCell> booleans;
    }

    private class BooleanCell {
        Body body;
        boolean ans;
    }

    private class Body {
        String text;
        String image;
    }


    /**
     * Returns null while any selection is unanswered; the data holder must be a
     * ToggleListDataHolder, or the cast throws.
     */
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder initialDataHolder) {

        JsonObject result = null;
        if (isHoldingResponse()) {

            Gson gson = new Gson();
            JsonParser parser = new JsonParser();

            ToggleListDataHolder dataHolder = (ToggleListDataHolder) initialDataHolder;
            ToggleListResponseClass answer = new ToggleListResponseClass();

            answer.booleans = new ArrayList<>();
            // If the counts differ the result is {"booleans":[]}; the image URL list needs at
            // least as many entries as the texts, or get(i) throws.
            if (toggleListSelections != null && toggleListSelections.size() == dataHolder.getTexts().size()) {
                for (int i = 0; i < toggleListSelections.size(); i++) {
                    BooleanCell cell = new BooleanCell();
                    Body body = new Body();
                    body.text = dataHolder.getTexts().get(i);
                    body.image = dataHolder.getImageUrls().get(i);
                    cell.body = body;
                    // Example: selections [1, -1] with texts ["A", "B"] give cells with ans true
                    // for "A" and false for "B".
                    if (toggleListSelections.get(i) == 1) {
                        cell.ans = true;
                    } else if (toggleListSelections.get(i) == -1) {
                        cell.ans = false;
                    }
                    answer.booleans.add(cell);
                }
            }

            // The round trip through a string yields a JsonObject tree; with Gson's default
            // settings a null text or image is left out.
            String s = gson.toJson(answer, ToggleListResponseClass.class);
            result = parser.parse(s).getAsJsonObject();
        }
        return result;
    }
}
