/*
 * Resolves component tags against a page's JSON data. A tag is either a literal value or a key
 * wrapped in braces, whose value in the page data is used instead. Text tags may mix literal words
 * with several braced keys. Image, option-list and grid tags treat the whole tag, minus its first
 * and last characters, as one key. The grid lookup then reads one named field from each object of
 * the resolved array, giving a list parallel to the grid. All methods are static and share no
 * state.
 */
package com.daldarix.playerapp.gEnginX_new.data_parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

public class ParsingUtilities {

    // Replaces every space-separated "{key}" word in the tag with the value of that key from the page data
    public static String getDataForTextLikeInput(JsonObject jsonPageData, String tag) {
        String data = "";
        if (tag.equalsIgnoreCase("")) {
            data = "";
        } else if (tag != null && tag.indexOf('{')>-1 && tag.indexOf('}')>-1) {
            // Splitting on single spaces means a word is replaced only when it is exactly "{key}";
            // "{name}," keeps its comma and stays literal.
            ArrayList<String> tagArrayList = new ArrayList<>(Arrays.asList(tag.split(" ")));
            ArrayList<String> newTagArrayList = new ArrayList<>();
            for (String str : tagArrayList) {
                if(str.indexOf('{')==0 && str.indexOf('}')==(str.length()-1)) {
                    str = str.substring(1, str.length()-1);
                    String newStr = jsonPageData.get(str).getAsString();
                    newTagArrayList.add(newStr);
                } else {
                    newTagArrayList.add(str);
                }
            }
            // Each word is followed by a space, so the result ends with one: "Hello {name}" with
            // name "Ann" gives "Hello Ann ".
            for (String newStr : newTagArrayList) {
                data = data + newStr + " ";
            }

        } else {
            data = tag;
        }
        return data;
    }

    public static String getDataForImageLikeInput(JsonObject jsonPageData, String tag) {
        String imageUrl = "";
        if (tag.equalsIgnoreCase("")) {
            imageUrl = "";
        } else if (tag != null && tag.indexOf('{')>-1 && tag.indexOf('}')>-1) {
            // Only the first and last characters are dropped, so the braces must wrap the whole
            // tag: "{logo}" looks up key "logo".
            String relativeUrl = tag.substring(1, tag.length()-1);
            imageUrl = jsonPageData.get(relativeUrl).getAsString();
        } else {
            imageUrl = tag;
        }
        return imageUrl;
    }

    public static ArrayList<String> getArraylistFromStringArray(JsonObject jsonPageData, JsonElement jTag_options) {
        ArrayList<String> arrayListOptions = new ArrayList<>();
        Gson googleJson = new Gson();
        // A JSON null gives an empty list, as does a plain string with no braces, which leaves the
        // initial empty list in place.
        if (jTag_options.isJsonNull()) {
            arrayListOptions = new ArrayList<>();
        }else if(jTag_options.isJsonArray()) {
            arrayListOptions = googleJson.fromJson(jTag_options.getAsJsonArray(), ArrayList.class);
        } else {
            String tag_options = jTag_options.getAsString();
            if (tag_options.indexOf('{') > -1 && tag_options.indexOf('}') > -1) {
                tag_options = tag_options.substring(1, tag_options.length() - 1);
                arrayListOptions = googleJson.fromJson(jsonPageData.get(tag_options).getAsJsonArray(), ArrayList.class);
            }
        }
        return arrayListOptions;
    }

    public static ArrayList<String> getGridDataofTypeFromTag(JsonObject jsonPageData, JsonElement jTag, String type) {
        ArrayList<String> arrayListData = new ArrayList<>();
        JsonArray jsonArrayGridData = new JsonArray();
        // Any other tag kind, such as a JSON object or JSON null, keeps the empty array and so
        // yields an empty list.
        if(jTag.isJsonArray()) {
            jsonArrayGridData = jTag.getAsJsonArray();
        } else if(jTag.isJsonPrimitive()){
            String tag = jTag.getAsString();
            tag = tag.substring(1, tag.length()-1);
            // getAsJsonArray gives null for a key that is absent, which the check below turns into
            // an empty result.
            jsonArrayGridData = jsonPageData.getAsJsonArray(tag);
        }

        if(jsonArrayGridData != null && !jsonArrayGridData.isJsonNull()) {
            for (JsonElement jsonElement : jsonArrayGridData) {
                try {
                    // Every element adds exactly one entry, "" when the field is absent or
                    // unreadable, so indexes stay aligned with the grid:
                    // [{"text":"A"},{"image":"b"}] with type "text" gives ["A", ""].
                    if(jsonElement.getAsJsonObject().get(type)!=null) {
                        arrayListData.add(jsonElement.getAsJsonObject().get(type).getAsString());
                    } else {
                        arrayListData.add("");
                    }
                } catch (Exception e) {
                    arrayListData.add("");
                }
            }
        }
        return arrayListData;
    }

}
