/*
 * Base for page components, with the work chosen by constructor: one parses the component's JSON
 * and rules through extractData, and another inflates views into the page layout through
 * inflateAndAddViews. Both hooks run inside this constructor, before any subclass field
 * initialisers, so subclass implementations must not rely on their own initialised fields.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.components.interfaces.BaseComponentInterface;
import com.daldarix.playerapp.tesseract.components.interfaces.LifeCycleInterface;

public abstract class BaseComponent implements BaseComponentInterface, LifeCycleInterface {
    public BaseComponent() {
    }

    public BaseComponent(JsonObject jsonObject, JsonArray rulesJsonArray, boolean isInteractive, String pageElementId, MissionStateInterface missionStateInterface) {
        extractData(jsonObject, rulesJsonArray, isInteractive, pageElementId, missionStateInterface);
    }

    public BaseComponent(Context context, LinearLayout pageLayout) {
        inflateAndAddViews(context, pageLayout);
    }
}
