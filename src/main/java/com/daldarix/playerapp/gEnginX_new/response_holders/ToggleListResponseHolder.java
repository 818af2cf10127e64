/*
 * Holds one answer per toggle-list row, coded as 1 or -1, with 0 meaning unanswered. It turns
 * these into a JSON object with a "booleans" array that pairs each row's text and image with a
 * true/false answer. The JSON is built only when every row has an answer, and only filled when the
 * answer count matches the data holder's row count.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.ToggleListDataHolder;

import java.util.ArrayList;

public class ToggleListResponseHolder extends ResponseHolder {

    /**
     * Entries are indexed like the rows of the ToggleListDataHolder passed to
     * getJsonObjectResponse.
     */
    ArrayList<Integer> toggleListSelections = new ArrayList<>();

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ToggleList;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.ToggleList;
    }

    @Override
    public boolean isHoldingResponse() {
        // The result is true only when every entry is 1 or -1. Any 0 or other value makes it
        // false. For example, [1,-1,1] gives true and [1,0] gives false. An empty list gives true.
        boolean isHolding = true;
        for (int i : toggleListSelections) {
            if (i == -1 || i == 1 || i == 0) {
            } else {
                isHolding = false;
            }

            if (i == 0) {
                isHolding = false;
            }
        }
        return isHolding;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public ArrayList<Integer> getToggleListSelections() {
        return toggleListSelections;
    }

    public void setToggleListSelections(ArrayList<Integer> arrayList) {
        // Stores the given list itself, so later changes to that list change this holder's
        // answers.
        this.toggleListSelections = arrayList;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        // Returns null rather than an empty object when any row is unanswered.
        if (isHoldingResponse()) {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            ToggleListDataHolder toggleListData = (ToggleListDataHolder) dynamicViewDataHolder;
            ToggleListResponseClass toggleListResponse = new ToggleListResponseClass();
            toggleListResponse.booleans = new ArrayList<>();
            // If the counts differ, nothing is added and the result is {"booleans":[]}. The image
            // URL list is read at the same index, so it must be at least as long as the text list.
            if (toggleListSelections != null && toggleListSelections.size() == toggleListData.getTexts().size()) {
                for (int i = 0; i < toggleListSelections.size(); i++) {
                    BooleanCell booleanCell = new BooleanCell();
                    Body body = new Body();
                    body.text = toggleListData.getTexts().get(i);
                    body.image = toggleListData.getImageUrls().get(i);

                    booleanCell.body = body;
                    // ans starts false, so -1 and any value other than 1 both give false.
                    if (toggleListSelections.get(i) == 1) {
                        booleanCell.ans = true;
                    } else if (toggleListSelections.get(i) == -1) {
                        booleanCell.ans = false;
                    }
                    toggleListResponse.booleans.add(booleanCell);
                }
            }

            // The nested classes are serialized with Gson and parsed back, so their field names
            // become the JSON keys "booleans", "ans", "body", "text" and "image".
            String listResponseStr = gson.toJson(toggleListResponse, ToggleListResponseClass.class);
            return jsonParser.parse(listResponseStr).getAsJsonObject();
        }
        return null;
    }

    private class Body {
        String image;
        String text;
    }

    private class BooleanCell {
        boolean ans;
        Body body;
    }

    private class ToggleListResponseClass {
        ArrayList<BooleanCell> booleans;
    }


}
