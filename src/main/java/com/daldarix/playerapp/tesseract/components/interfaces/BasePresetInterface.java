/*
 * Contract for a preset that fills itself from one JSON object.
 */
package com.daldarix.playerapp.tesseract.components.interfaces;

import com.google.gson.JsonObject;

public interface BasePresetInterface {
    void extractData(JsonObject data);
}
