package com.daldarix.playerapp.gEnginX_new.components.interfaces;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;

/**
 * Components fill their data holders in extractData from the dialog theme and block JSON, then
 * build their views in renderView.
 */
public interface BaseComponentInterface {

    /*
     * This method will fill the components data in the data holders to pass to the renderers
     */
    void extractData(JsonObject dialogThemeData, JsonArray blockData);

    /*
     * This method will be matched with the rendering method
     */
    ComponentType getComponentType();

    /*
     * This method will render the components data to the view
     */
    LinearLayout renderView(Context context,int parent);
}
