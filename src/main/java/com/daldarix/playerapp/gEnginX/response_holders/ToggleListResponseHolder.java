/*
 * Keeps one integer flag per toggle-list row and converts the flags into a JSON answer.
 * isHoldingResponse accepts the list only when every flag is 1 or -1. getJsonObjectResponse builds
 * its result only in that case, pairing each flag with the row text and image from a
 * ToggleListDataHolder. The private classes give Gson the output shape: booleans, each with body
 * {text, image} and ans.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.ToggleListDataHolder;

import java.util.ArrayList;

public class ToggleListResponseHolder extends ResponseHolder {

    ArrayList<Integer> toggleListSelections = new ArrayList<>();

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ToggleList;
    }

    @Override
    public void setComponentType() {
        this.componentType = ComponentType.ToggleList;
    }

    @Override
    public boolean isHoldingResponse() {
        // Starts true, so an empty list counts as holding a response; the two checks together
        // reject any flag other than 1 or -1. Example: [1, -1, 1] gives true, while [1, 0, -1] and
        // [2] give false.
        boolean result = true;
        for (int answerFlag : toggleListSelections) {
            if (answerFlag != -1 && answerFlag != 1 && answerFlag != 0) {
                result = false;
            }
            if (answerFlag == 0) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public ArrayList<Integer> getToggleListSelections() {
        return toggleListSelections;
    }

    public void setToggleListSelections(ArrayList<Integer> toggleListSelections) {
        this.toggleListSelections = toggleListSelections;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        // Stays null unless every flag is answered, so callers get null rather than an empty
        // object.
        JsonObject jsonObject = null;
        if (this.isHoldingResponse()) {
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            ToggleListDataHolder toggleListDataHolder = (ToggleListDataHolder) dynamicViewDataHolder;
            ToggleListResponseClass toggleListResponseClass = new ToggleListResponseClass();
            toggleListResponseClass.booleans = new ArrayList<>();
            // If the flag count differs from the row count, no cells are added and the result is
            // {"booleans":[]}.
            if (toggleListSelections != null && toggleListSelections.size() == toggleListDataHolder.getData().size()) {
                for (int c = 0; c < toggleListSelections.size(); c++) {
                    BooleanCell cell = new BooleanCell();
                    Body body = new Body();
                    body.text = (String) toggleListDataHolder.getData().get(c);
                    // getImageUrls must have an entry for every data row, or this get throws
                    // IndexOutOfBoundsException.
                    body.image = (String) toggleListDataHolder.getImageUrls().get(c);
                    cell.body = body;
                    // Only 1 and -1 reach this point, because isHoldingResponse filtered out every
                    // other value; 1 maps to true and -1 to false.
                    if (toggleListSelections.get(c) == 1)
                        cell.ans = true;
                    else if (toggleListSelections.get(c) == -1)
                        cell.ans = false;
                    toggleListResponseClass.booleans.add(cell);
                }
            }

            // Gson names keys after the fields and by default drops null fields, so a row with a
            // null image has no image key; the string is then parsed back into a JsonObject.
            String jsonObjectString = gson.toJson(toggleListResponseClass, ToggleListResponseClass.class);
            jsonObject = jsonParser.parse(jsonObjectString).getAsJsonObject();
        }
        return jsonObject;
    }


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
}
