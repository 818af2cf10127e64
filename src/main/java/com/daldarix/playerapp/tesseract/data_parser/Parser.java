/*
 * Resolves keys against a JSON data object. Each key is wrapped in a Tag, and depending on whether
 * the tag is valid and exact the key is returned literally, looked up by a dotted path, or
 * expanded by substituting each looked-up value into the key string. Lookups fail fast with
 * DataParseException for missing keys, non-object path segments or non-primitive substitutions.
 * The static gson turns resolved elements into typed objects for ParseResult.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class Parser {

    /**
     * Maps underscore JSON names to camelCase Java fields; for example, "image_small" fills a
     * field named imageSmall.
     */
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Always returns a string: the key unchanged when it is not a valid tag, the primitive text at
     * the first tag value when the tag is exact, and otherwise the result of replaceValues with a
     * map from each tag value to its primitive text. Every referenced path must exist and end in a
     * primitive, or DataParseException is thrown.
     */
    public String getDataIncludingSubStringTags(JsonObject jsonData, String key) {
        ITag tag = new Tag(key);
        if (!tag.isValid()) return key;

        String keyValues;
        if (tag.exact()) {
            String firstValue = tag.getFirstValue();
            JsonElement jsonElement = getJsonElementAtNode(jsonData, firstValue);
            keyValues = getAsPrimitive(jsonElement, firstValue);
        } else {
            List<String> allValues = tag.getAllValues();
            Map<String, String> keyValuesMap = new HashMap<>();
            for (String tagKey : allValues) {
                JsonElement jsonElement = getJsonElementAtNode(jsonData, tagKey);
                String asPrimitive = getAsPrimitive(jsonElement, tagKey);
                keyValuesMap.put(tagKey, asPrimitive);
            }
            keyValues = tag.replaceValues(keyValuesMap);
        }
        return keyValues;
    }

    /**
     * Unlike the method above, an exact tag may resolve to any element, object or array included.
     * A non-exact tag is refused with DataParseException unless allowSubValueExpression is true,
     * and an invalid tag wraps the key itself as a string primitive.
     */
    public JsonElement getData(JsonObject jsonData, String key, boolean allowSubValueExpression) {
        ITag tag = new Tag(key);

        if (!tag.isValid()) {
            return new JsonPrimitive(key);
        }

        if (!tag.exact()) {
            if (!allowSubValueExpression) {
                throw new DataParseException("Value is not exact. key : " + key);
            } else {
                String substitutedKeyValues = getDataIncludingSubStringTags(jsonData, key);
                return new JsonPrimitive(substitutedKeyValues);
            }
        } else {
            return getJsonElementAtNode(jsonData, tag.getFirstValue());
        }
    }

    JsonElement getJsonElementAtNode(JsonObject jsonData, String key) {
        // Splits on the first dot only: "user.address.city" becomes "user" and "address.city", and
        // the rest is resolved recursively inside the "user" object. If "user" holds a primitive
        // or an array, the exception names that segment.
        String[] split = key.split("\\.", 2);
        if (split.length > 1) {
            JsonElement jsonElementAtTopNode = getJsonElement(jsonData, split[0]);
            if (jsonElementAtTopNode.isJsonObject())
                return getJsonElementAtNode(jsonElementAtTopNode.getAsJsonObject(), split[1]);
            else
                throw new DataParseException("Value is not an object. key : " + split[0]);
        } else {
            return getJsonElement(jsonData, key);
        }
    }

    private JsonElement getJsonElement(JsonObject jsonObject, String key) {
        // Gson's get returns null for an absent member, which becomes DataParseException. A member
        // holding JSON null is returned as JsonNull.
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null)
            throw new DataParseException("Key not found : " + key);
        else
            return jsonElement;
    }

    private String getAsPrimitive(JsonElement jsonElement, String key) {
        // Numbers and booleans come back in their text form; for example, 3 becomes "3".
        if (jsonElement.isJsonPrimitive()) {
            return jsonElement.getAsString();
        } else {
            throw new DataParseException("Value is not Primitive. Key: " + key);
        }
    }

    /**
     * The instanceof test is true for the non-null static gson, so conversion goes through
     * GsonInstrumentation.fromJson.
     */
    public static <T> T castTo(JsonElement jsonElement, Class<T> clazz) {
        return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonElement, clazz) : gson.fromJson(jsonElement, clazz);
    }

    /**
     * Type overload for generic targets, such as a list type built with a TypeToken.
     */
    public static <T> T castTo(JsonElement jsonElement, Type typeOfT) {
        return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonElement, typeOfT) : gson.fromJson(jsonElement, typeOfT);
    }

}
