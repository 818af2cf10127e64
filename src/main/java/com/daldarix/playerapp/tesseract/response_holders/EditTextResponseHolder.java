/*
 * Holds free text typed into an edit-text input and renders it as JSON in a legacy or a versioned
 * shape, picked by the version string.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.EditTextDataHolder;

@Instrumented
public class EditTextResponseHolder extends ResponseHolder{

    private String response;

    public EditTextResponseHolder(String response) {
        this.response = response;
    }

    /**
     * Lets the caller fix the output shape at creation; the one-argument constructor leaves the
     * version as inherited.
     */
    public EditTextResponseHolder(String response,String version)
    {
        this.setVersion(version);
        this.response=response;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.EditText;
    }

    @Override
    public void setComponentType() {
        componentType=ComponentType.EditText;
    }

    /**
     * True when the text has any non-whitespace character, or when the flag was set explicitly.
     * Example: "  " counts only if setHoldingResponse(true) was called.
     */
    @Override
    public boolean isHoldingResponse() {
        return !(response==null || response.trim().length()==0) ||
                holdingResponse;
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
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolderIn,boolean abusiveTask) {

        EditTextDataHolder editTextDataHolder =(EditTextDataHolder) dynamicViewDataHolderIn;


        JsonObject jsonObject = new JsonObject();

        // A null version or "v1" (ignoring case) gives {"text": value}. Any other version nests a
        // "text"-typed BaseResponse under the EditTextDataHolder's answer label.
        if(getVersion()!=null && !getVersion().equalsIgnoreCase("v1"))
        {
            BaseResponse baseResponse = new BaseResponse("text");

            // Tests length rather than trimmed length, so whitespace-only text is sent as typed;
            // only null or empty becomes "".
            if(getResponse()!=null && getResponse().length()>0)
            {
                baseResponse.setData(new BaseResponse.DataObject(getResponse()));
            }
            else {
                baseResponse.setData(new BaseResponse.DataObject(""));
            }

            String answerLabel = editTextDataHolder.getAnswerLabel();

            JsonParser jsonParser = new JsonParser();
            Gson gson = new Gson();

            // Round-trips through Gson so the BaseResponse is added as a nested JSON element.
            jsonObject.add(answerLabel,jsonParser.parse((!(gson instanceof Gson) ?gson.toJson(baseResponse)
                    :GsonInstrumentation.toJson(gson,baseResponse))));

        }
        else
        {
            if(getResponse()!=null && getResponse().length()>0)
            {
                jsonObject.addProperty("text",getResponse());
            }
            else {
                jsonObject.addProperty("text","");
            }
        }

        return jsonObject;
    }
}
