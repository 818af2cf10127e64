/*
 * Defines the base type for every answer holder. A holder reports its component type and whether
 * it holds an answer, and turns that answer into JSON against the matching data holder.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;

public abstract class ResponseHolder {
	ComponentType componentType;
	boolean holdingResponse = false;
	/**
	 * Null unless setVersion is called; RadioButtonResponseHolder treats null the same as "v1".
	 */
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public abstract ComponentType getComponentType();

	public abstract void setComponentType();

	public abstract boolean isHoldingResponse();

	public abstract void setHoldingResponse(boolean holdingResponse);

	public abstract JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder, boolean configureVersion);
}
