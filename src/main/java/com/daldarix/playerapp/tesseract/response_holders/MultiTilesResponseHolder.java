/*
 * Turns a multi-select tiles answer into JSON. The answer is a list of booleans, one per tile,
 * lined up by index with the string data of an InputTilesDataHolder. getJsonObjectResponse copies
 * the data string of every selected tile into a "selections" array.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputTilesDataHolder;

import java.util.ArrayList;
import java.util.Collections;

@Instrumented
public class MultiTilesResponseHolder extends ResponseHolder {

	/**
	 * Entry i is true when tile i is selected; the count must match the tile data to be
	 * serialized.
	 */
	ArrayList<Boolean> tileSelections;

	public MultiTilesResponseHolder() {
	}

	public MultiTilesResponseHolder(ArrayList<Boolean> tileSelections) {
		this.tileSelections = tileSelections;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.Tiles;
	}

	@Override
	public void setComponentType() {
		componentType = ComponentType.Tiles;
	}

	@Override
	public boolean isHoldingResponse() {
		int count;
		// Collections.frequency throws NullPointerException on a null list; catching it makes "no
		// list yet" count as no response.
		try {
			count = Collections.frequency(this.tileSelections, true);
		} catch (Exception e) {
			return false;
		}
		return count > 0;
	}

	@Override
	public void setHoldingResponse(boolean holdingResponse) {
		this.holdingResponse = holdingResponse;
	}

	public ArrayList<Boolean> getTileSelections() {
		return tileSelections;
	}

	public void setTileSelections(ArrayList<Boolean> tileSelections) {
		this.tileSelections = tileSelections;
	}

	@Override
	public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder, boolean configureVersion) {
		// The cast runs before the null check, so a wrong holder type throws even when there are
		// no selections.
		InputTilesDataHolder inputTilesDataHolder = (InputTilesDataHolder) dynamicViewDataHolder;
		if (this.tileSelections != null) {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			TileMultiResponseClass tileMultiResponseClass = new TileMultiResponseClass();
			tileMultiResponseClass.selections = new ArrayList<>();
			// For example, [false, true] against data ["A", "B"] gives {"selections":["B"]}. A
			// size mismatch gives an empty array.
			if (this.tileSelections != null && this.tileSelections.size() == ((InputTilesDataHolder) dynamicViewDataHolder).getData().size()) {
				for (int index = 0; index < tileSelections.size(); index++) {
					if (tileSelections.get(index)) {
						tileMultiResponseClass.selections.add(inputTilesDataHolder.getData().get(index));
					}
				}
			}
			String json;
			if (!(gson instanceof Gson)) {
				json = gson.toJson(tileMultiResponseClass,
						TileMultiResponseClass.class);
			} else {
				json = GsonInstrumentation.toJson((Gson) gson,
						tileMultiResponseClass,
						TileMultiResponseClass.class);
			}
			return parser.parse(json).getAsJsonObject();
		}
		// Callers get null, not an empty object, when no selection list was ever set.
		return null;
	}

	private class TileMultiResponseClass {
		private ArrayList<String> selections;
	}
}
