/*
 * Holds the two corners of a rectangle drawn on an input, plus a lock flag, and renders the
 * corners as a rectangle JSON answer.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;

public class InputBoundingBoxResponseHolder extends ResponseHolder{

    /**
     * -1 marks a corner coordinate that has not been set yet, and getJsonObjectResponse relies on
     * this sentinel.
     */
    private float x1 = -1,y1 = -1, x2 = -1,y2 = -1;
    /**
     * Kept only for callers; it is not part of the JSON answer.
     */
    private boolean isLocked = false;

    public InputBoundingBoxResponseHolder(String object) {
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.InputBoundingBox;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.InputBoundingBox;
    }

    /**
     * Returns only the flag set by setHoldingResponse; the coordinates are not inspected.
     */
    @Override
    public boolean isHoldingResponse() {
        return (holdingResponse);
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolderIn,boolean abusiveTask) {

        JsonObject json = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = new JsonObject();
        // All four coordinates must be set, and if any one is still -1 every output value becomes
        // -1. Example: x1=10, y1=20, x2=-1, y2=40 yields two points of (-1,-1).
        if(x1 != -1 && y1 != -1 && x2 != -1 && y2 != -1){
            jsonObject.addProperty("x", x1);
            jsonObject.addProperty("y", y1);

            jsonObject2.addProperty("x", x2);
            jsonObject2.addProperty("y", y2);
        }else {
            jsonObject.addProperty("x", -1);
            jsonObject.addProperty("y", -1);

            jsonObject2.addProperty("x", -1);
            jsonObject2.addProperty("y", -1);
        }

        // The corner order is fixed: the first point comes from x1/y1 and the second from x2/y2.
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);
        jsonArray.add(jsonObject2);

        json.add("coordinates", jsonArray);
        json.addProperty("label", "");
        JsonObject jsonObject1 = new JsonObject();
        // The final shape is
        // {"rectangle":{"coordinates":[{"x":x1,"y":y1},{"x":x2,"y":y2}],"label":""}}.
        jsonObject1.add("rectangle", json);

        Log.e("jsonObjectRect", ""+jsonObject1.toString());

        return jsonObject1;
    }
}
