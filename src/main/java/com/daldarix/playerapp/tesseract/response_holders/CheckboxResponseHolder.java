/*
 * Holds one checked/unchecked flag per checkbox option and turns the checked ones into a JSON
 * answer. The flags are matched by index to the option strings of an InputCheckboxDataHolder, so
 * the list must line up with that holder's data.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputCheckboxDataHolder;

import java.util.ArrayList;
import java.util.Collections;

@Instrumented
public class CheckboxResponseHolder extends ResponseHolder {

    /**
     * Index i says whether option i is checked; this is null after the no-argument constructor
     * until a list is set.
     */
    ArrayList<Boolean> checkSelections;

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

    /**
     * Derived from the selections alone; the flag stored by setHoldingResponse is not consulted. A
     * null list makes frequency throw, which is caught and read as no response.
     */
    @Override
    public boolean isHoldingResponse() {

        int count = 0;

        try {
            count = Collections.frequency(checkSelections, true);
        } catch (Exception e) {
            return false;
        }
        return count > 0;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public ArrayList<Boolean> getCheckSelections() {
        return checkSelections;
    }

    public void setCheckSelections(ArrayList<Boolean> checkSelections) {
        this.checkSelections = checkSelections;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolderIn,boolean abusiveTask) {

        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();

        InputCheckboxDataHolder inputCheckboxDataHolder = (InputCheckboxDataHolder) dynamicViewDataHolderIn;
        CheckboxResponseClass choice = new CheckboxResponseClass();

        choice.selections = new ArrayList<>();

        // If the list is null or the counts differ, nothing is selected and the answer holds an
        // empty array. Example: flags [true,false,true] with options [A,B,C] give
        // {"selections":["A","C"]}.
        if (checkSelections != null && checkSelections.size() == inputCheckboxDataHolder.getData().size()) {

            for (int i = 0; i < checkSelections.size(); i++) {

                if (checkSelections.get(i)) {
                    choice.selections.add(inputCheckboxDataHolder.getData().get(i));
                }
            }
        }


        // Serializes the inner class with Gson and parses it back into a JsonObject whose single
        // key is the field name selections.
        JsonObject jsonObject = jsonParser.parse((!(gson instanceof Gson)?gson.toJson(choice, CheckboxResponseClass.class)
                :GsonInstrumentation.toJson(gson,choice,CheckboxResponseClass.class))).getAsJsonObject();

        return jsonObject;
    }


    private class CheckboxResponseClass {
        private ArrayList<String> selections;

    }
}
