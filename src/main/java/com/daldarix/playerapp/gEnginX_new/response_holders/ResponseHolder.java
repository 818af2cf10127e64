/*
 * Abstract base for holders of a user's answer to one dynamic view component. Subclasses report
 * their ComponentType, say whether an answer is held, and build a Gson JsonObject from that answer
 * plus the component's DynamicViewDataHolder.
 */
package com.daldarix.playerapp.gEnginX_new.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;

public abstract class ResponseHolder {

    /**
     * Flag kept for subclasses; the subclasses below work out isHoldingResponse from their own
     * answer fields rather than from this flag.
     */
    boolean holdingResponse = false;

    ComponentType componentType;

    public abstract ComponentType getComponentType();

    public abstract void setComponentType();

    public abstract boolean isHoldingResponse();

    public abstract void setHoldingResponse(boolean holdingResponse);

    public abstract JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewData);
}
