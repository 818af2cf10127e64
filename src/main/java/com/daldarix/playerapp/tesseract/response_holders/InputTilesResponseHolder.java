/*
 * Holds the one tile the user picked and renders it as JSON. The choice is validated against the
 * InputTilesDataHolder's tile list, and the version string decides the shape.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputTilesDataHolder;

import java.util.ArrayList;

@Instrumented
public class InputTilesResponseHolder extends ResponseHolder {

    /**
     * Null or empty means no tile has been chosen.
     */
    private String tileChoice;

    public InputTilesResponseHolder(String tileChoice) {

        this.tileChoice = tileChoice;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Tiles;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.Tiles;
    }

    /**
     * True only for a non-empty choice; the flag passed to setHoldingResponse is not read here.
     */
    @Override
    public boolean isHoldingResponse() {
        boolean ideingered = false;
        if(tileChoice!= null && tileChoice.length() > 0)
        {
           ideingered = true;
           return ideingered;
        }else {
            return false;
        }
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public String getTileChoice() {
        return tileChoice;
    }

    public void setTileChoice(String tileChoice) {
        this.tileChoice = tileChoice;
    }

    private class TileMultiResponseClass {
        private ArrayList<String> selections;

    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolderIn,boolean abusiveTask) {

        InputTilesDataHolder tileDataHolder = (InputTilesDataHolder) dynamicViewDataHolderIn;

        JsonObject jsonObject = new JsonObject();

        // A null version or "v1" (in any case) gives {"choice": tile}. Any other version nests a
        // "choice"-typed BaseResponse under the holder's answer label.
        if(getVersion()!= null && !getVersion().equalsIgnoreCase("v1"))
        {
            BaseResponse baseResponse = new BaseResponse("choice");

            // A choice not found in the holder's data list is sent as "", even though
            // isHoldingResponse may report true. Example: data ["cat","dog"] and choice "cow" give
            // an empty choice.
            if(getTileChoice()!=null && getTileChoice().length()>0 && tileDataHolder.getData().contains(getTileChoice()))
            {
                baseResponse.setData(new BaseResponse.DataObject(getTileChoice()));
            }
            else {
                baseResponse.setData(new BaseResponse.DataObject(""));
            }

            String answerLabel = tileDataHolder.getAnswerLabel();
            JsonParser jsonParser = new JsonParser();
            Gson gson = new Gson();

            // Serializes with Gson and parses back so the answer label maps to a nested object.
            jsonObject.add(answerLabel,jsonParser.parse((!(gson instanceof Gson)?gson.toJson(baseResponse):GsonInstrumentation.toJson(gson,baseResponse))));
        }
        else
        {
            // Uses the same validation as the versioned branch: the choice must be non-empty and
            // contained in the data list.
            if (getTileChoice() != null && getTileChoice().length() > 0 && tileDataHolder.getData().contains(getTileChoice())) {
                jsonObject.addProperty("choice", getTileChoice());
            } else {
                jsonObject.addProperty("choice", "");
            }
        }

        return jsonObject;
    }
}
