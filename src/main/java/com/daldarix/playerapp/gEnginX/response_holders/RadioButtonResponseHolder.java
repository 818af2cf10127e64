/*
 * Holds a single-choice answer as the chosen option's text and writes it out as a "choice" key.
 * The answer is checked against the component's options.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.RadioButtonDataHolder;

public class RadioButtonResponseHolder extends ResponseHolder {

    /**
     * The text of the chosen option. An empty string means no choice.
     */
    String response;

    public RadioButtonResponseHolder() {
    }

    public RadioButtonResponseHolder(String response) {
        this.response = response;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.RadioButton;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.RadioButton;
    }

    /**
     * This flag is set from outside and is not worked out from the response.
     */
    @Override
    public boolean isHoldingResponse() {
        return holdingResponse;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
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
        RadioButtonDataHolder radioButtonDataHolder = (RadioButtonDataHolder) dynamicViewDataHolder;
        // The answer is written only if it is non-empty and exactly equals one of the options,
        // since contains uses case-sensitive equals. For example, options [Yes, No] with response
        // "yes" give "choice": "".
        if (getResponse() != null && getResponse().length() > 0 && radioButtonDataHolder.getData().contains(getResponse()))
            jsonObject.addProperty("choice", getResponse());
        else
            jsonObject.addProperty("choice", "");
        return jsonObject;
    }
}
