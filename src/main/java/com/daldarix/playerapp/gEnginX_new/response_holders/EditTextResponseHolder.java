/*
 * Holds the text of an edit-text component and reports it as {"text": ...}; the data holder
 * argument is not read. The held-response state is only the flag given to setHoldingResponse,
 * independent of the text.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;

public class EditTextResponseHolder extends ResponseHolder {

    String response;
    @Override
    public ComponentType getComponentType() {
        return ComponentType.EditText;
    }

    @Override
    public void setComponentType() {
        this.componentType = ComponentType.EditText;
    }

    @Override
    public boolean isHoldingResponse() {
        return holdingResponse;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    /**
     * The only constructor takes the text, which may be null.
     */
    public EditTextResponseHolder(String response) {
        this.response = response;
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
        // Null or empty text is sent as "text": "", so callers always find the key.
        if (getResponse() != null && getResponse().length()>0) {
            jsonObject.addProperty("text", getResponse());
        } else {
            jsonObject.addProperty("text", "");
        }
        return jsonObject;
    }
}
