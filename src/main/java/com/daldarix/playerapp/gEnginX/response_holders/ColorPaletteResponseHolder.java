package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.ColorPaletteDataHolder;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;

// These will hold the responses corresponding to each component
// They will be involved with converting responses to jsonObjects
public class ColorPaletteResponseHolder extends ResponseHolder {
    /**
     * color may be null. It is then written as an empty choice.
     */
    public ColorPaletteResponseHolder(String color) {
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
        return holdingResponse;
    }

    @Override
    public void setHoldingResponse(boolean holdingResponse) {
        this.holdingResponse = holdingResponse;
    }

    String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Always emits a "choice" property. An empty string means no colour from the palette was
     * picked.
     */
    @Override
    public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder) {
        JsonObject jsonObject = new JsonObject();

        // Only update json if its a valid choice from the possible choices
        ColorPaletteDataHolder colorPaletteDataHolder = (ColorPaletteDataHolder) dynamicViewDataHolder;
        // Null and empty are checked before contains, so a missing colour never reaches the
        // palette lookup.
        if(this.getColor() != null && this.getColor().length() > 0 && colorPaletteDataHolder.getColorPaletteData().contains(this.getColor())) {
            jsonObject.addProperty("choice", this.getColor());
        } else { // Place default response if not selected
            jsonObject.addProperty("choice", "");
        }
        return jsonObject;
    }
}
