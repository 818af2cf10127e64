/*
 * Pairs an inner radio-button or checkbox response with a bucket label and serializes them
 * together. To build the JSON, it joins the option lists of all cells of the NestedDataHolder into
 * one list in cell order and wraps it in a new radio or checkbox data holder. The inner holder
 * then builds its object against that list, and "bucket" is added last. Its own component type is
 * null; the inner kind is kept in nestedComponentType, which picks the branch.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputCheckboxDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.NestedDataHolder;

import java.util.ArrayList;

public class NestedResponseHolder extends ResponseHolder {

    /**
     * Must be set before isHoldingResponse or serialization, and its class must match
     * nestedComponentType: RadioButtonResponseHolder for RadioButton, CheckboxResponseHolder for
     * Checkbox.
     */
    ResponseHolder responseHolder;
    String bucketText;
    ComponentType nestedComponentType;
    @Override
    public ComponentType getComponentType() {
        return null;
    }

    @Override
    public void setComponentType() {
        this.componentType = null;
    }

    public NestedResponseHolder(ResponseHolder responseHolder, String bucketText, ComponentType nestedComponentType) {
        this.responseHolder = responseHolder;
        this.bucketText = bucketText;
        this.nestedComponentType = nestedComponentType;
    }

    public ResponseHolder getResponseHolder() {
        return responseHolder;
    }

    public void setResponseHolder(ResponseHolder responseHolder) {
        this.responseHolder = responseHolder;
    }

    public ComponentType getNestedComponentType() {
        return nestedComponentType;
    }

    public void setNestedComponentType(ComponentType nestedComponentType) {
        this.nestedComponentType = nestedComponentType;
    }

    public String getBucketText() {
        return bucketText;
    }

    public void setBucketText(String bucketText) {
        this.bucketText = bucketText;
    }

    @Override
    public boolean isHoldingResponse() {
        // A response needs both a non-empty bucket and a response held by the inner holder.
        return bucketText != null && bucketText.length()>0 && responseHolder.isHoldingResponse();
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        JsonObject jsonObject = new JsonObject();
        NestedDataHolder nestedDataHolder = (NestedDataHolder) dynamicViewDataHolder;
        // Any nested type other than these two leaves the object empty apart from "bucket".
        switch (nestedComponentType) {
            case RadioButton:
                RadioButtonResponseHolder radioButtonResponseHolder = (RadioButtonResponseHolder) responseHolder;
                InputRadioDataHolder radioDataHolder = getRadioButtonDataHolderFromNested(nestedDataHolder);
                jsonObject = radioButtonResponseHolder.getJsonObjectResponse(radioDataHolder);
                break;
            case Checkbox:
                CheckboxResponseHolder checkboxResponseHolder = (CheckboxResponseHolder) responseHolder;
                // Checkbox flags index the joined list, so they count options across all cells:
                // cells ["A","B"] and ["C"] with [false,true,true] give
                // {"selections":["B","C"],"bucket":...}.
                InputCheckboxDataHolder checkboxDataHolder = getCheckBoxDataHolderFromNested(nestedDataHolder);
                jsonObject = checkboxResponseHolder.getJsonObjectResponse(checkboxDataHolder);
                break;
        }
        // Gson stores a null bucket text as a JSON null value under "bucket".
        jsonObject.addProperty("bucket", getBucketText());
        return jsonObject;
    }

    private InputRadioDataHolder getRadioButtonDataHolderFromNested(NestedDataHolder nestedDataHolder) {
        InputRadioDataHolder radioButtonDataHolder;
        ArrayList<String> radioOptions = new ArrayList<>();
        for(NestedCellDataHolder cell : nestedDataHolder.getNestedCellDataHolders()) {
            // Every cell's data must be an InputRadioDataHolder, or this cast fails.
            InputRadioDataHolder radioButtonData = (InputRadioDataHolder) cell.getNestedCellData();
            radioOptions.addAll(radioButtonData.getData());
        }
        radioButtonDataHolder = new InputRadioDataHolder(radioOptions);
        return radioButtonDataHolder;
    }

    private InputCheckboxDataHolder getCheckBoxDataHolderFromNested(NestedDataHolder nestedDataHolder) {
        InputCheckboxDataHolder checkboxDataHolder;
        ArrayList<String> checkOptions = new ArrayList<>();
        for(NestedCellDataHolder cell : nestedDataHolder.getNestedCellDataHolders()) {
            // Every cell's data must be an InputCheckboxDataHolder here; the joined list keeps
            // cell order so checkbox indexes line up.
            InputCheckboxDataHolder checkboxData = (InputCheckboxDataHolder) cell.getNestedCellData();
            checkOptions.addAll(checkboxData.getData());
        }
        checkboxDataHolder = new InputCheckboxDataHolder(checkOptions);
        return checkboxDataHolder;
    }
}
