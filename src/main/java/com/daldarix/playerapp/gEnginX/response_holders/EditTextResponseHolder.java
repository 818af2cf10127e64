/*
 * Holds the text typed into an EditText component and converts it to a JSON object with one "text"
 * property. The JSON is built from response alone, while the holdingResponse flag and
 * componentType live in ResponseHolder.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;

// These will hold the responses corresponding to each component
// They will be involved with converting responses to jsonObjects
public class EditTextResponseHolder extends ResponseHolder {

    public EditTextResponseHolder(String response) {
        this.response = response;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.EditText;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.EditText;
    }

    @Override
    public boolean isHoldingResponse() {
        return holdingResponse;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        JsonObject jsonObject = new JsonObject();

        // A null or zero-length response becomes {"text":""}, so the key is always present.
        // Anything else is copied unchanged, so "hi " gives {"text":"hi "}, and blank-looking text
        // counts as non-empty.
        if(this.getResponse() != null && this.getResponse().length() > 0 ) {
            jsonObject.addProperty("text", this.getResponse());
        } else { // Place default response if not selected
            jsonObject.addProperty("text", "");
        }
        return jsonObject;
    }
}
