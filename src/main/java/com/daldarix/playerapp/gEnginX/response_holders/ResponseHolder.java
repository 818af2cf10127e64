/*
 * Base type for the answer held for one interactive component on one page. Each subclass reports
 * its component type, tracks whether it holds a response, and turns its answer into JSON with the
 * help of the matching data holder.
 */
package com.daldarix.playerapp.gEnginX.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX.ComponentType;
import com.daldarix.playerapp.gEnginX.data_holders.DynamicViewDataHolder;

public abstract class ResponseHolder {

    /**
     * Assigned only by setComponentType. The getComponentType overrides shown return a constant
     * and never read this field.
     */
    ComponentType componentType;
    /**
     * Every holder starts as not holding a response until a subclass sets or derives it.
     */
    boolean holdingResponse = false;

    public abstract ComponentType getComponentType();

    public abstract void setComponentType();

    public abstract boolean isHoldingResponse();

    public abstract void setHoldingResponse(boolean holdingResponse);

    public abstract JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder);

}
