/*
 * Walks a JSON template and replaces each primitive leaf with the value Parser.getData resolves
 * from a data object, keeping the arrays and objects themselves in place. fillData wraps the
 * filled tree in a ParseResult for typed conversion.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class GEngine {
    public Parser parser = new Parser();

    public ParseResult fillData(JsonElement jsonTarget, JsonObject jsonData) {
        JsonElement jsonElement = fillDataRaw(jsonTarget, jsonData);
        return new ParseResult(jsonElement);
    }

    /**
     * Mutates the target: array slots and object values are overwritten in place, and the same
     * container instance is returned.
     */
    public JsonElement fillDataRaw(JsonElement jsonTarget, JsonObject jsonData) {
        if (jsonTarget.isJsonPrimitive()) {
            // Leaves go through getData with sub-value expressions allowed. An exact tag may come
            // back as any element it names, object or array included, and a leaf that is not a
            // valid tag returns as its own text; for example, the number 5 comes back as the
            // string "5".
            return parser.getData(jsonData, jsonTarget.getAsString(), true);
        } else if (jsonTarget.isJsonArray()) {
            JsonArray jsonArray = jsonTarget.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement error = fillDataRaw(jsonArray.get(i), jsonData);
                jsonArray.set(i, error);
            }
            return jsonTarget;

        } else if (jsonTarget.isJsonObject()) {
            JsonObject jsonTargetObject = jsonTarget.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonTargetObject.entrySet()) {
                JsonElement error = fillDataRaw(entry.getValue(), jsonData);
                entry.setValue(error);
            }
            return jsonTarget;
        } else {
            // Reached for JsonNull values anywhere in the tree, which stops the whole fill.
            throw new DataParseException("Target json is null");
        }
    }

}
