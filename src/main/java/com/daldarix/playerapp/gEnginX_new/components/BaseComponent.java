/*
 * Base for page components: the JSON constructor runs the subclass's extractData immediately, and
 * isInteractive tests for InteractiveComponentInterface.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.components.interfaces.BaseComponentInterface;
import com.daldarix.playerapp.gEnginX_new.components.interfaces.InteractiveComponentInterface;

public abstract class BaseComponent implements BaseComponentInterface {
    public BaseComponent(){}

    public BaseComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        // Runs before subclass field initializers, so fields set here must not have initializers.
        extractData(componentJson, gEnginXcontent);
    }

    public boolean isInteractive() {
        return this instanceof InteractiveComponentInterface;
    }
}
