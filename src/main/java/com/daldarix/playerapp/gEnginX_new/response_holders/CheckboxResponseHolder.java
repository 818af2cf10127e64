/*
 * Holds a checkbox answer as one boolean per option and turns it into a JSON object listing the
 * checked option strings. The booleans are matched by index against the options of the
 * InputCheckboxDataHolder passed in when the JSON is built, so both must describe the same
 * component. Whether a response is held is worked out from the booleans, not from the flag stored
 * by setHoldingResponse.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputCheckboxDataHolder;

import java.util.ArrayList;
import java.util.Collections;

public class CheckboxResponseHolder extends ResponseHolder{
    
    /**
     * One entry per option, in option order; true means checked.
     */
    ArrayList<Boolean> checkSelections;
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Checkbox;
    }

    @Override
    public void setComponentType() {
        this.componentType = ComponentType.Checkbox;
    }

    @Override
    public boolean isHoldingResponse() {
        // A null list makes frequency throw, which is caught and reported as no response; a list
        // with no true entry also gives false.
        try {
            if (Collections.frequency(checkSelections,true) > 0) {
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

    public CheckboxResponseHolder(ArrayList<Boolean> checkSelections) {
        this.checkSelections = checkSelections;
    }

    public CheckboxResponseHolder() {
    }

    public ArrayList<Boolean> getCheckSelections() {
        return checkSelections;
    }

    public void setCheckSelections(ArrayList<Boolean> checkSelections) {
        this.checkSelections = checkSelections;
    }

    /**
     * Serialized by Gson as {"selections": [...]}.
     */
    private class CheckboxResponseClass {
        private ArrayList<String> selections;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();

        InputCheckboxDataHolder checkboxDataHolder = (InputCheckboxDataHolder) dynamicViewDataHolder;
        CheckboxResponseClass checkboxResponseClass = this.new CheckboxResponseClass();
        checkboxResponseClass.selections = new ArrayList<>();
        // If the counts differ or the list is null, nothing is added and the result is
        // {"selections": []}.
        if(checkSelections!=null && checkSelections.size() == checkboxDataHolder.getData().size()) {
            for (int index=0; index<checkSelections.size(); index++) {
                // Options ["Red","Green","Blue"] with [true,false,true] give
                // {"selections":["Red","Blue"]}.
                if(checkSelections.get(index)) {
                    checkboxResponseClass.selections.add(checkboxDataHolder.getData().get(index));
                }
            }
        }

        String jsonString = gson.toJson(checkboxResponseClass, CheckboxResponseClass.class);
        JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject();
        return jsonObject;
    }

}
