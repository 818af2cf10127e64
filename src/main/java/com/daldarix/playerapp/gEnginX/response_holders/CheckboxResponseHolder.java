/*
 * Holds one boolean per checkbox option and turns it into a JSON object listing the labels of the
 * checked options. getJsonObjectResponse pairs checkSelections by index with the labels of the
 * given CheckboxDataHolder. It fills a small inner class, serializes it with Gson and parses the
 * string back into a JsonObject.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.CheckboxDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;

import java.util.ArrayList;

// These will hold the responses corresponding to each component
// They will be involved with converting responses to jsonObjects
public class CheckboxResponseHolder extends ResponseHolder {

    /**
     * Leaves checkSelections null, which getJsonObjectResponse treats as nothing checked.
     */
    public CheckboxResponseHolder() {

    }

    public CheckboxResponseHolder(ArrayList<Boolean> checkSelections) {
        this.checkSelections = checkSelections;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Checkbox;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.Checkbox;
    }

    @Override
    public boolean isHoldingResponse() {
        return holdingResponse;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    ArrayList<Boolean> checkSelections;

    public ArrayList<Boolean> getCheckSelections() {
        return checkSelections;
    }

    public void setCheckSelections(ArrayList<Boolean> checkSelections) {
        this.checkSelections = checkSelections;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();

        // A holder of any other type makes this cast throw ClassCastException.
        CheckboxDataHolder checkboxDataHolder = (CheckboxDataHolder) dynamicViewDataHolder;
        CheckboxResponseClass checkboxResponseClass = new CheckboxResponseClass();
        checkboxResponseClass.selections = new ArrayList<>();

        // Selections count only when their size equals the number of labels; a null or mismatched
        // list gives {"selections":[]}. For example, labels [A,B,C] with [true,false,true] give
        // {"selections":["A","C"]}.
        if(this.checkSelections != null && this.checkSelections.size() == checkboxDataHolder.getData().size()) {
            for(int cb_index = 0; cb_index < this.checkSelections.size(); cb_index++) {
                if(this.checkSelections.get(cb_index)) {
                    checkboxResponseClass.selections.add(checkboxDataHolder.getData().get(cb_index));
                }
            }
        }

        // Gson takes the JSON key from the field name, so renaming the selections field changes
        // the output key.
        String jsonString = gson.toJson(checkboxResponseClass, CheckboxResponseClass.class);
        JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject();
        return jsonObject;
    }

    private class CheckboxResponseClass {
        private ArrayList<String> selections;
    }
}
