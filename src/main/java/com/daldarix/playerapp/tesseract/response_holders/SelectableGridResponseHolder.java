/*
 * Turns a single-choice grid answer, stored as the chosen text and image URL, into
 * {"choice":{"text":..., "image":...}}. The stored pair is written only if some grid point matches
 * both values, ignoring case.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputGridDataHolder;

public class SelectableGridResponseHolder extends ResponseHolder {

	/**
	 * The position is stored and returned but is not used when the JSON is built.
	 */
	private int position;
	private String selectedText;
	private String selectedImageUrl;

	public SelectableGridResponseHolder() {
	}

	public SelectableGridResponseHolder(String selectedText, String selectedImageUrl) {
		this.selectedText = selectedText;
		this.selectedImageUrl = selectedImageUrl;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SelectableGrid;
	}

	@Override
	public void setComponentType() {
		componentType = ComponentType.SelectableGrid;
	}

	@Override
	public boolean isHoldingResponse() {
		// Only the image URL is checked, so a text-only selection does not count as a response.
		return selectedImageUrl != null;
	}

	@Override
	public void setHoldingResponse(boolean holdingResponse) {
		this.holdingResponse = holdingResponse;
	}

	public String getSelectedText() {
		return selectedText;
	}

	public void setSelectedText(String selectedText) {
		this.selectedText = selectedText;
	}

	public String getSelectedImageUrl() {
		return selectedImageUrl;
	}

	public void setSelectedImageUrl(String selectedImageUrl) {
		this.selectedImageUrl = selectedImageUrl;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder, boolean configureVersion) {
		JsonObject jsonObject = new JsonObject();
		InputGridDataHolder inputGridDataHolder = (InputGridDataHolder) dynamicViewDataHolder;
		// For example, texts ["Cat", "Dog"] with images ["c.png", "d.png"] and a selection of
		// "dog" / "D.PNG" match index 1. The result is {"choice":{"text":"dog","image":"D.PNG"}},
		// using the stored casing. If several points match, the last one rewrites "choice". If
		// nothing matches, the result is {}.
		if (this.getSelectedText() != null && this.getSelectedImageUrl() != null) {
			for (int i = 0; i < inputGridDataHolder.getArrayImage().size(); i++) {
				// The text array must be at least as long as the image array and hold no nulls, or
				// this comparison throws.
				if (((String) inputGridDataHolder.getArrayText().get(i)).equalsIgnoreCase(this.getSelectedText())
						&& ((String) inputGridDataHolder.getArrayImage().get(i)).equalsIgnoreCase(this.getSelectedImageUrl())) {
					JsonObject choiceObject = new JsonObject();
					choiceObject.addProperty("text", this.getSelectedText());
					choiceObject.addProperty("image", this.getSelectedImageUrl());
					jsonObject.add("choice", choiceObject);
				}
			}
		}
		return jsonObject;
	}
}
