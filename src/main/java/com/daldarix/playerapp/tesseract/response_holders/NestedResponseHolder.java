/*
 * Wraps another response holder and adds the bucket it was sorted into. It handles radio and
 * checkbox answers whose choices are split across nested cells. To build JSON it merges the
 * choices of all cells into one flat radio or checkbox data holder, asks the wrapped holder to
 * serialize against it, and then adds a "bucket" property.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputCheckboxDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedDataHolder;

import java.util.ArrayList;

public class NestedResponseHolder extends ResponseHolder {

	private ResponseHolder responseHolder;
	private String bucketText;
	private ComponentType nestedComponentType; // type of component the holder is holding


	public NestedResponseHolder(ResponseHolder responseHolder, String bucketText, ComponentType nestedComponentType) {
		this.responseHolder = responseHolder;
		this.bucketText = bucketText;
		this.nestedComponentType = nestedComponentType;
	}

	@Override
	public void setComponentType() {
		// The nested component type is kept in nestedComponentType; the inherited componentType
		// stays null, and getComponentType below also returns null.
		this.componentType = null;
	}

	public ResponseHolder getResponseHolder() {
		return responseHolder;
	}

	public void setResponseHolder(ResponseHolder responseHolder) {
		this.responseHolder = responseHolder;
	}

	public ComponentType getNestedComponentType() {
		return nestedComponentType;
	}

	public void setNestedComponentType(ComponentType nestedComponentType) {
		this.nestedComponentType = nestedComponentType;
	}

	private String getBucketText() {
		return bucketText;
	}

	public void setBucketText(String bucketText) {
		this.bucketText = bucketText;
	}


	@Override
	public boolean isHoldingResponse() {
		// The bucket test comes first, so the wrapped holder is consulted only when a bucket is
		// set. At that point it must be non-null.
		return bucketText != null && bucketText.length() > 0 && responseHolder.isHoldingResponse();
	}

	@Override
	public void setHoldingResponse(boolean holdingResponse) {
		this.holdingResponse = holdingResponse;
	}

	@Override
	public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder, boolean configureVersion) {
		JsonObject jsonObject = new JsonObject();
		NestedDataHolder nestedDataHolder = (NestedDataHolder) dynamicViewDataHolder;

		// A switch on a null enum throws NullPointerException. Types other than RadioButton and
		// Checkbox leave the empty object, so the output then holds only "bucket".
		switch (nestedComponentType) {
			case RadioButton:
				// The call passes false for configureVersion, so a versioned radio answer comes
				// back keyed by its answer label, without "version" or "answers" wrappers.
				jsonObject = this.responseHolder.getJsonObjectResponse(this.getRadioButtonDataHolderFromNested(nestedDataHolder),false);
				break;
			case Checkbox:
				jsonObject = this.responseHolder.getJsonObjectResponse(this.getCheckBoxDataHolderFromNested(nestedDataHolder),false);
				break;
		}

		// A null bucket text is written as a JSON null.
		jsonObject.addProperty("bucket", this.getBucketText());

		return jsonObject;
	}

	/**
	 * Joins the choice lists of all cells in cell order. For example, cells with ["a", "b"] and
	 * ["c"] give ["a", "b", "c"]. Every cell's data must be an InputRadioDataHolder, or the cast
	 * throws.
	 */
	private InputRadioDataHolder getRadioButtonDataHolderFromNested(NestedDataHolder nestedDataHolder) {
		ArrayList<String> arrayString = new ArrayList<>();
		for (NestedCellDataHolder nestedCellDataHolder : nestedDataHolder.getNestedCellDataHolders()) {
			InputRadioDataHolder inputRadioDataHolder = (InputRadioDataHolder) nestedCellDataHolder.getNestedCellData();
			arrayString.addAll(inputRadioDataHolder.getData());
		}
		return new InputRadioDataHolder(arrayString);
	}

	private InputCheckboxDataHolder getCheckBoxDataHolderFromNested(NestedDataHolder nestedDataHolder) {
		ArrayList<String> arrayString = new ArrayList<>();
		for (NestedCellDataHolder nestedCellDataHolder : nestedDataHolder.getNestedCellDataHolders()) {
			InputCheckboxDataHolder inputCheckboxDataHolder = (InputCheckboxDataHolder) nestedCellDataHolder.getNestedCellData();
			arrayString.addAll(inputCheckboxDataHolder.getData());
		}
		return new InputCheckboxDataHolder(arrayString);
	}

	@Override
	public ComponentType getComponentType() {
		return null;
	}
}
