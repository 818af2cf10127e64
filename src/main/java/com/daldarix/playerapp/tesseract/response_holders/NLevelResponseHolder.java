/*
 * Holds one chosen node from a nested, multi-level selector as an immutable value and label, plus
 * the crumbs of the path that led to it. The JSON reply has the shape {"choice":{"value":...,
 * "label":...}} and uses only value and label.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;

import java.util.TreeMap;

public class NLevelResponseHolder extends ResponseHolder {

	private final String value;
	private final String label;
	private final TreeMap<Integer, NLevelResponseHolder> breadCrumbs; //Integer as an index and NLevelResponseHolder for respective index

	public NLevelResponseHolder(String value, String label, TreeMap<Integer, NLevelResponseHolder> breadCrumbs){
		this.value = value;
		this.label = label;
		this.breadCrumbs = breadCrumbs;
	}

	public String getValue(){
		return value;
	}

	public String getLabel(){
		return label;
	}

	/**
	 * The TreeMap returns the crumbs in ascending index order when iterated.
	 */
	public TreeMap<Integer, NLevelResponseHolder> getBreadCrumbs() {
		return breadCrumbs;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.NestedSelector;
	}

	@Override
	public void setComponentType() {
		componentType = ComponentType.NestedSelector;
	}

	@Override
	public boolean isHoldingResponse() {
		// TextUtils.isEmpty is true for null or zero length, so both value and label must be
		// non-empty.
		return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(label);
	}

	@Override
	public void setHoldingResponse(boolean holdingResponse) {
		this.holdingResponse = holdingResponse;
	}

	@Override
	public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder, boolean configureVersion) {
		JsonObject finalJsonObject = new JsonObject();
		JsonObject choiceJsonObject = new JsonObject();

		// An empty or null value clears both fields to "". If value is set but label is null,
		// addProperty stores a JSON null for "label".
		if(getValue() == null || getValue().length() <= 0){
			choiceJsonObject.addProperty("value", "");
			choiceJsonObject.addProperty("label", "");
		}else{
			choiceJsonObject.addProperty("value", getValue());
			choiceJsonObject.addProperty("label", getLabel());
		}

		finalJsonObject.add("choice", choiceJsonObject);

		return finalJsonObject;
	}
}
