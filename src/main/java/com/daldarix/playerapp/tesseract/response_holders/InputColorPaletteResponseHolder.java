/*
 * Holds one chosen color string and renders it as a {"choice": ...} answer, checked against the
 * palette's allowed values.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputColorPaletteDataHolder;

public class InputColorPaletteResponseHolder extends ResponseHolder{

    /**
     * Null until a color is picked through the constructor or setColor.
     */
    String color;

    public InputColorPaletteResponseHolder(String color) {
        this.color = color;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ColorPalette;
    }

    @Override
    public void setComponentType() {
        componentType = ComponentType.ColorPalette;
    }

    @Override
    public boolean isHoldingResponse() {
        // Any non-null color counts, including the empty string; the stored flag is ignored.
        return color != null;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolderIn,boolean abusiveTask) {

        JsonObject jsonObject = new JsonObject();

        InputColorPaletteDataHolder colorPaletteDataHolder = (InputColorPaletteDataHolder) dynamicViewDataHolderIn;

        // The color is sent only if it is non-empty and present in the
        // InputColorPaletteDataHolder's data list; otherwise choice is "". Example: palette
        // ["#fff","#000"] and color "#abc" give {"choice":""}.
        if(getColor()!=null && getColor().length()>0 && colorPaletteDataHolder.getData().contains(getColor()))
        {
            jsonObject.addProperty("choice",getColor());
        }
        else {
            jsonObject.addProperty("choice","");
        }

        return jsonObject;
    }
}
