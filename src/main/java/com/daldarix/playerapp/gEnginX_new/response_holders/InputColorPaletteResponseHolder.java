/*
 * Holds one chosen color string and reports it as {"choice": ...} after checking it against the
 * colors listed by the InputColorPaletteDataHolder passed in. A color that is empty or absent from
 * that list is sent as an empty string, so "choice" is always present.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputColorPaletteDataHolder;

public class InputColorPaletteResponseHolder extends ResponseHolder {
    String color;
    @Override
    public ComponentType getComponentType() {
        return ComponentType.ColorPalette;
    }

    @Override
    public void setComponentType() {
        this.componentType = ComponentType.ColorPalette;
    }


    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    @Override
    public boolean isHoldingResponse() {
        // Any non-null color counts as held, including the empty string, even though an empty
        // string serializes as an empty choice.
        return color != null;
    }

    public InputColorPaletteResponseHolder(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        JsonObject jsonObject = new JsonObject();
        InputColorPaletteDataHolder colorPaletteDataHolder = (InputColorPaletteDataHolder) dynamicViewDataHolder;
        // The color must match an entry of the palette's data list; otherwise the choice is
        // reported as "".
        if (getColor() != null && getColor().length() > 0 && colorPaletteDataHolder.getData().contains(getColor())) {
            jsonObject.addProperty("choice", getColor());
        } else {
            jsonObject.addProperty("choice", "");
        }
        return jsonObject;
    }
}
