/*
 * Contract for a component built from JSON. It pulls its data from a page object plus extra data,
 * parses one component entry and applies it to an existing root view, inflates its views into a
 * LinearLayout, and reports its ComponentType.
 */
package com.daldarix.playerapp.tesseract.components.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;

public interface BaseComponentInterface {
    void extractData(JsonObject page, JsonArray extraData, boolean shouldReplaceSubstitutionSymbols, String pagerAdapterPosition, MissionStateInterface missionState);

    void extractAndApplyData(Context context, JsonObject componentObject, JsonArray componentsArray, int componentIndex, int pageIndex, View root);

    void inflateAndAddViews(Context context, LinearLayout rootLayout);

    ComponentType getComponentType();
}
