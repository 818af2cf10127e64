/*
 * Turns a multi-select grid answer into JSON. The answer is a list of booleans, one per grid
 * point, lined up by index with the image and text arrays of an InputGridDataHolder.
 * getJsonObjectResponse walks those indexes and emits one {image, text} object for each true
 * entry, inside a "selections" array. Gson builds the output from the two private inner classes.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputGridDataHolder;

import java.util.ArrayList;
import java.util.Collections;

@Instrumented
public class MultiSelectableGridResponseHolder extends ResponseHolder {

	// a true entry marks the grid point at that index as selected

	ArrayList<Boolean> selections;

	public MultiSelectableGridResponseHolder() {

	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list change this
	 * holder's answer too.
	 */
	public MultiSelectableGridResponseHolder(ArrayList<Boolean> selections) {
		this.selections = selections;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SelectableGrid;
	}

	@Override
	public void setComponentType() {
		this.componentType = ComponentType.SelectableGrid;
	}

	@Override
	public boolean isHoldingResponse() {
		// A null selections list counts as no response. At least one true entry counts as a response.
		return this.selections != null && Collections.frequency(this.selections, true) != 0;
	}

	/**
	 * Only records the flag; isHoldingResponse works from selections and never reads it.
	 */
	@Override
	public void setHoldingResponse(boolean holdingResponse) {
		this.holdingResponse = holdingResponse;
	}

	public ArrayList<Boolean> getSelections() {
		return selections;
	}

	public void setSelections(ArrayList<Boolean> selections) {
		this.selections = selections;
	}

	@Override
	public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder, boolean configureVersion) {
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		// The data holder must be an InputGridDataHolder, or this cast throws ClassCastException.
		InputGridDataHolder holder = (InputGridDataHolder) dynamicViewDataHolder;
		MultiSelectableGridResponseClass multiSelectableGridResponseClass = new MultiSelectableGridResponseClass();
		multiSelectableGridResponseClass.selections = new ArrayList<>();
		// The selections are used only when their count equals the image count. For example,
		// [true, false, true] against 3 images yields entries for indexes 0 and 2. A null list or
		// any size mismatch leaves "selections" as an empty array.
		if (this.selections != null && this.selections.size() == holder.getArrayImage().size()) {
			for (int index = 0; index < selections.size(); index++) {
				// Each entry is unboxed here, so a null entry in the list throws
				// NullPointerException.
				if (selections.get(index)) {
					TextImageDataClass textImageDataClass = new TextImageDataClass();
					// The text array is read at the same index as the image array, so it must have
					// at least as many entries as the image array.
					textImageDataClass.text = (String) holder.getArrayText().get(index);
					textImageDataClass.image = (String) holder.getArrayImage().get(index);
					multiSelectableGridResponseClass.selections.add(textImageDataClass);
				}
			}
		}
		String json;
		if (!(gson instanceof Gson)) {
			json = gson.toJson(multiSelectableGridResponseClass,
					MultiSelectableGridResponseClass.class);
		} else {
			json = GsonInstrumentation.toJson((Gson) gson,
					multiSelectableGridResponseClass,
					MultiSelectableGridResponseClass.class);
		}
		// Gson leaves out null fields by default, so a grid point with a null text or image gives
		// an object without that key.
		return parser.parse(json).getAsJsonObject();
	}

	private class MultiSelectableGridResponseClass {
		ArrayList<TextImageDataClass> selections;
	}

	private class TextImageDataClass {
		String image;
		String text;
	}
}
