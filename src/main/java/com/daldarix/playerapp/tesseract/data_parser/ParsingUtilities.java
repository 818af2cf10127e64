/*
 * Static helpers that pull values for different input kinds out of one task's JSON, using a format
 * key to say where to look. String keys are resolved by a shared Parser, and JsonElement keys are
 * filled against the task object by a shared GEngine. Every method wraps its work in the same
 * handler. The handler logs the exception message, the whole task JSON and the key under the
 * "ParseException" tag, then rethrows the same exception so the caller still fails.
 */
package com.daldarix.playerapp.tesseract.data_parser;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.daldarix.playerapp.models.pojos.CheckerPoint;
import com.daldarix.playerapp.tesseract.data_holders.NLevelDataHolder;

import java.util.ArrayList;

/**
 * Abstraction for Task Parsing Logic
 */

public class ParsingUtilities {
    /**
     * Created once at class load and reused by every static method below.
     */
    private static Parser parser = new Parser();
    private static GEngine gEngine = new GEngine();

    /**
     * Unlike the image and rectangle variants, resolves the key through
     * getDataIncludingSubStringTags rather than getData.
     */
    public static String getDataForTextLikeInput(JsonObject wholeTaskObject, String formatKey) {

        try
        {
            return parser.getDataIncludingSubStringTags(wholeTaskObject, formatKey);
        }
        catch (Exception e)
        {
            Log.e("ParseException",e.getMessage()+"--------"+wholeTaskObject.toString()+"--------"+formatKey, e);
            throw e;
        }
    }

    public static String getDataForImageLikeInput(JsonObject wholeTaskObject, String formatKey) {

        try
        {
            // getAsString on the resolved element throws if it is not string-like (a JSON object,
            // for example), and that is logged and rethrown like any parse error.
            return parser.getData(wholeTaskObject, formatKey, false).getAsString();
        }
        catch (Exception e)
        {
            Log.e("ParseException",e.getMessage()+"--------"+wholeTaskObject.toString()+"--------"+formatKey, e);
            throw e;
        }
    }

    public static JsonElement getDataForRectangleLikeInput(JsonObject wholeTaskObject, String formatKey) {

        try
        {
            // Returns the resolved element untouched, so the caller decides how to read the
            // rectangle.
            return parser.getData(wholeTaskObject, formatKey, false);
        }
        catch (Exception e)
        {
            Log.e("ParseException",e.getMessage()+"---------"+wholeTaskObject.toString()+"---------"+formatKey, e);
            throw e;
        }
    }

    public static ArrayList<String> getArraylistFromStringArray(JsonObject wholeTaskObject, JsonElement formatKey) {

        try
        {
            // Only this method also accepts a Java null key; both null forms yield an empty list
            // without calling the engine.
            if(formatKey==null||formatKey.isJsonNull()) return new ArrayList<>();

            ParseResult parseResult=gEngine.fillData(formatKey,wholeTaskObject);

            // A filled result that is not an array (an object, a primitive or JSON null) is
            // treated as no data.
            if(parseResult.getJsonElement().isJsonArray())
                return parseResult.castTo(new TypeToken<ArrayList<String>>(){}.getType());
            else return  new ArrayList<>();
        }
        catch (Exception e)
        {
            Log.e("ParseException",e.getMessage()+"-----------"+wholeTaskObject.toString()+"-------"+formatKey.toString(), e);
            throw e;
        }

    }

    public static <T> ArrayList<T> getObjectArraylistFromJsonArray(JsonObject wholeTaskObject, JsonElement formatKey) {
        try {
            // Same flow as the string-list variant: a JSON-null key gives an empty list, a
            // non-array result gives an empty list, and an array is passed to castTo.
            if (formatKey.isJsonNull()) return new ArrayList<>();

            ParseResult parseResult = gEngine.fillData(formatKey, wholeTaskObject);

            if (parseResult.getJsonElement().isJsonArray())
                return parseResult.castTo(new TypeToken<ArrayList<T>>() {
                }.getType());
            else return new ArrayList<>();
        } catch (Exception e) {
            Log.e("ParseException", e.getMessage() + "-----------" + wholeTaskObject.toString() + "-------" + formatKey.toString(), e);
            throw e;
        }

    }

    public static ArrayList<String> getGridDataofTypeFromTag(JsonObject wholeTaskObject, JsonElement formatTag, String dataTypeKey) {
        try
        {
            if(formatTag.isJsonNull()) return new ArrayList<>();

            // Uses fillDataRaw, which yields a JsonElement directly instead of a ParseResult.
            JsonElement jsonElement=gEngine.fillDataRaw(formatTag, wholeTaskObject);

            if(jsonElement.isJsonArray()) {
                ArrayList<String> data = new ArrayList<>();
                // Each array item must be an object, and items lacking dataTypeKey are skipped.
                // Example: [{"url":"a"},{"id":1},{"url":"b"}] with key "url" gives ["a","b"].
                for (JsonElement jo : jsonElement.getAsJsonArray()) {
                    if(jo.getAsJsonObject().get(dataTypeKey)!=null)
                        data.add(jo.getAsJsonObject().get(dataTypeKey).getAsString());
                }
                return data;
            }
            else return new ArrayList<>();
        }
        catch (Exception e)
        {
            Log.e("ParseException", e.getMessage() + "-------" + wholeTaskObject.toString() + "------" + formatTag.toString() + "-------" + dataTypeKey, e);
            throw e;
        }
    }

    public static JsonObject getDataForCuboidLikeInput(JsonObject wholeTaskObject, JsonElement formatKey) {
        try
        {
            // Returns null rather than an empty value for a JSON-null key, so callers must check
            // for null; a non-object result throws in getAsJsonObject.
            if(formatKey.isJsonNull()) return null;

            return gEngine.fillData(formatKey,wholeTaskObject).getJsonElement().getAsJsonObject();
        }
        catch (Exception e)
        {
            Log.e("ParseException",e.getMessage()+"--------"+wholeTaskObject.toString()+"-------"+formatKey.toString(), e);
            throw e;
        }
    }

    public static ArrayList<CheckerPoint> getDataForPointsLikeInput(JsonObject wholeTaskObject, JsonElement formatKey) {
        try
        {
            if(formatKey.isJsonNull()) return new ArrayList<>();

            ArrayList<CheckerPoint> points = gEngine.fillData(formatKey,wholeTaskObject).castTo(new TypeToken<ArrayList<CheckerPoint>>(){}.getType());

            // A null or an empty cast result both become a fresh empty list.
            if(points!=null&&points.size()>0) return points;
            else return new ArrayList<>();
        }
        catch (Exception e)
        {
            Log.e("ParseException",e.getMessage()+"--------"+wholeTaskObject.toString()+"-------"+formatKey.toString(), e);
            throw e;
        }
    }

    public static ArrayList<NLevelDataHolder> getDataForTreeLikeInput(JsonObject wholeTaskObject, JsonElement formatKey) {
        try {
            if(formatKey.isJsonNull()) return new ArrayList<>();

            ArrayList<NLevelDataHolder> nLevelData = gEngine.fillData(formatKey,wholeTaskObject).castTo(new TypeToken<ArrayList<NLevelDataHolder>>(){}.getType());

            // Only a null result is replaced; an empty list from castTo is returned as is.
            if(nLevelData!=null) return nLevelData;
            else return new ArrayList<>();
        }
        catch (Exception e)
        {
            Log.e("ParseException",e.getMessage()+"--------"+wholeTaskObject.toString()+"-------"+formatKey.toString(), e);
            throw e;
        }
    }
}
