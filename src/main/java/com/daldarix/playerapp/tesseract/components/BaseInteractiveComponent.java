/*
 * Interactive components parse their JSON with the interactive flag set to true and then call
 * initializeResponseHolders, so response holders are set up only after extractData has run. The
 * view-building constructor only inflates views and never initialises response holders.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.components.interfaces.InteractiveComponentInterface;

public abstract class BaseInteractiveComponent extends BaseComponent implements InteractiveComponentInterface {
    public BaseInteractiveComponent(JsonObject jsonObject, JsonArray mainRuleJsonArray,  String pageElementId, MissionStateInterface missionStateInterface) {
        super(jsonObject, mainRuleJsonArray, true, pageElementId, missionStateInterface);
        initializeResponseHolders(pageElementId, missionStateInterface);
    }

    public BaseInteractiveComponent(Context context, LinearLayout pageLayout) {
        super(context, pageLayout);
    }
}
