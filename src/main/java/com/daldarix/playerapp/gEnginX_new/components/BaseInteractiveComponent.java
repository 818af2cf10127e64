/*
 * Base for interactive components: it parses through the parent constructor, then calls
 * initializeResponseHolders.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.components.interfaces.InteractiveComponentInterface;

public abstract class BaseInteractiveComponent extends BaseComponent implements InteractiveComponentInterface {
    public BaseInteractiveComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
        // Called after super returns, so extractData has already filled the parsed data.
        initializeResponseHolders();
    }
}
