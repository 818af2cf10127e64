/*
 * Wraps the response for a nested component in an inner holder of the nested type, together with a
 * bucket label. To produce JSON, it flattens the options of all nested cells into one radio or
 * checkbox data holder and passes that to the inner holder. It then adds a "bucket" key to the
 * result. For nested types other than radio and checkbox, the output has only the bucket key.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.CheckboxDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.NestedDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.RadioButtonDataHolder;

import java.util.ArrayList;

public class NestedResponseHolder extends ResponseHolder {

    /**
     * Must be the holder class that matches nestedComponentType, because getJsonObjectResponse
     * casts it on that basis.
     */
    ResponseHolder responseHolder;
    ComponentType nestedComponentType;
    /**
     * Written out under the "bucket" key. A null value is written as JSON null.
     */
    String bucketText;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Nested;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.Nested;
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
        return holdingResponse;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        // Stays as the empty object for nested types with no case below.
        JsonObject jsonObject = new JsonObject();

        NestedDataHolder nestedDataHolder = (NestedDataHolder) dynamicViewDataHolder;

        // nestedComponentType must be set, because a switch on a null enum throws
        // NullPointerException.
        switch (this.nestedComponentType) {
            case RadioButton:
                // The inner radio holder checks its stored answer against the options joined from
                // all cells.
                jsonObject = ((RadioButtonResponseHolder) (this.responseHolder)).getJsonObjectResponse(getRadioButtonDataHolderFromNested(nestedDataHolder));
                break;
            case Checkbox:
                // The inner checkbox holder's flat boolean list lines up with the joined option
                // list built below.
                jsonObject = ((CheckboxResponseHolder) (this.responseHolder)).getJsonObjectResponse(getCheckBoxDataHolderFromNested(nestedDataHolder));
                break;
        }

        jsonObject.addProperty("bucket", this.getBucketText());

        return jsonObject;
    }

    /**
     * Joins each cell's radio options in cell order. For example, cells [A, B] and [C] give [A, B,
     * C]. Every cell's data must be a RadioButtonDataHolder, or the cast throws.
     */
    private RadioButtonDataHolder getRadioButtonDataHolderFromNested(NestedDataHolder nestedDataHolder) {
        ArrayList<String> radioOptions = new ArrayList<>();

        for (NestedCellDataHolder cellComponent : nestedDataHolder.getNestedCellDataHolders()) {
            RadioButtonDataHolder radioButtonDataHolder = (RadioButtonDataHolder) (cellComponent.getNestedCellData());
            radioOptions.addAll(radioButtonDataHolder.getData());
        }
        RadioButtonDataHolder radioButtonDataHolder = new RadioButtonDataHolder(radioOptions);
        return radioButtonDataHolder;
    }

    /**
     * Joins each cell's checkbox options in cell order. This is the same order used to size the
     * flat boolean list from the bucket sizes.
     */
    private CheckboxDataHolder getCheckBoxDataHolderFromNested(NestedDataHolder nestedDataHolder) {
        ArrayList<String> checkOptions = new ArrayList<>();

        for (NestedCellDataHolder cellComponent : nestedDataHolder.getNestedCellDataHolders()) {
            CheckboxDataHolder checkboxDataHolder = (CheckboxDataHolder) (cellComponent.getNestedCellData());
            checkOptions.addAll(checkboxDataHolder.getData());
        }
        CheckboxDataHolder checkboxDataHolder = new CheckboxDataHolder(checkOptions);
        return checkboxDataHolder;
    }
}
