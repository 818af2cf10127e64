/*
 * Holds the selected option of a radio-button group and reports it as {"choice": ...} when that
 * option appears in the InputRadioDataHolder's data. NestedResponseHolder also delegates to it for
 * nested radio components, passing a data holder that lists the options of every cell.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputRadioDataHolder;

public class RadioButtonResponseHolder extends ResponseHolder {

    String response;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.RadioButton;
    }

    @Override
    public void setComponentType() {
        this.componentType = ComponentType.RadioButton;
    }

    @Override
    public boolean isHoldingResponse() {
        // A null or empty selection means no response is held.
        return response != null && response.length()>0;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public RadioButtonResponseHolder(String response) {
        this.response = response;
    }

    public RadioButtonResponseHolder() {
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        JsonObject jsonObject = new JsonObject();
        InputRadioDataHolder radioButtonDataHolder = (InputRadioDataHolder)dynamicViewDataHolder;
        // A selection that is not among the options is sent as "choice": "", so the key is present
        // in every result.
        if (getResponse() != null && getResponse().length()>0 && radioButtonDataHolder.getData().contains(getResponse())) {
            jsonObject.addProperty("choice", getResponse());
        } else {
            jsonObject.addProperty("choice", "");
        }
        return jsonObject;
    }
}
