/*
 * Holds the tree GEngine.fillData produced and converts it to typed objects through Parser's
 * shared Gson, so underscore JSON names fill camelCase fields.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ParseResult {

    private JsonElement jsonElement;

    public ParseResult(JsonElement jsonElement) {
        this.jsonElement = jsonElement;
    }

    public JsonElement getJsonElement() {
        return jsonElement;
    }

    public <T> T castTo(Class<T> clazz) {
        return Parser.castTo(jsonElement, clazz);
    }

    public <T> T castTo(Type typeOfT) {
        return Parser.castTo(jsonElement, typeOfT);
    }
}
