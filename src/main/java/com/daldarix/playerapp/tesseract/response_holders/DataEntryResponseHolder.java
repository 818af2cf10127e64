/*
 * Holds the text of a data-entry answer and renders it as JSON in one of two shapes, chosen by the
 * version string.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DataEntryDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;

@Instrumented
public class DataEntryResponseHolder extends ResponseHolder {

    String response;

    public DataEntryResponseHolder(String response) {
        this.response = response;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.DataEntry;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.DataEntry;
    }

    /**
     * Reports only the flag set through setHoldingResponse; the text itself is not checked.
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
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolderIn, boolean abusiveTask) {

        DataEntryDataHolder dataEntryViewDataHolder = (DataEntryDataHolder) dynamicViewDataHolderIn;

        JsonObject jsonObject = new JsonObject();

        // A null version or "v1" (in any case) takes the legacy shape {"choice": text}. Any other
        // version nests a "text"-typed BaseResponse under the holder's answer label. Example:
        // version "v2", label "q1" and text "42" give {"q1": serialized BaseResponse carrying
        // "42"}.
        if(getVersion()!=null && !getVersion().equalsIgnoreCase("v1"))
        {
            BaseResponse baseResponse = new BaseResponse("text");

            if(getResponse()!= null && getResponse().length()>0)
            {
                baseResponse.setData(new BaseResponse.DataObject(getResponse()));
            }
            else {
                // A null or empty response is sent as the empty string, so the answer key is
                // always present.
                baseResponse.setData(new BaseResponse.DataObject(""));
            }

            String answerLabel = dataEntryViewDataHolder.getAnswerLabel();

            JsonParser jsonParser = new JsonParser();
            Gson gson = new Gson();

            // The BaseResponse is serialized with Gson and parsed back so it is added as a nested
            // element rather than as a string.
            jsonObject.add(answerLabel,jsonParser.parse((!(gson instanceof Gson) ?gson.toJson(baseResponse)
                    :GsonInstrumentation.toJson(gson,baseResponse))));
        }
        else
        {
            if(getResponse()!= null && getResponse().length()>0)
            {
                jsonObject.addProperty("choice",getResponse());
            }
            else {
                jsonObject.addProperty("choice","");
            }
        }

        return jsonObject;
    }
}
