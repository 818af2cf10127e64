/*
 * Turns a single radio-button answer into JSON in one of two formats, chosen by the inherited
 * version string. The v1 format is a flat "choice" string. Any other version wraps the answer in a
 * BaseResponse under the data holder's answer label, and optionally nests it under "answers"
 * together with a "version" field.
 */
package com.daldarix.playerapp.tesseract.response_holders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder;

@Instrumented
public class RadioButtonResponseHolder extends ResponseHolder {

	private String response;

	public RadioButtonResponseHolder(String response) {
		this.response = response;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.RadioButton;
	}

	@Override
	public void setComponentType() {
		componentType = ComponentType.RadioButton;
	}

	@Override
	public boolean isHoldingResponse() {
		return response != null && response.length() > 0;
	}

	@Override
	public void setHoldingResponse(boolean holdingResponse) {
		this.holdingResponse = holdingResponse;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	@Override
	public JsonObject getJsonObjectResponse(DynamicViewDataHolder dynamicViewDataHolder, boolean configureVersion) {
		JsonObject jsonObjectResponse = new JsonObject();
		InputRadioDataHolder inputRadioDataHolder = (InputRadioDataHolder) dynamicViewDataHolder;
		// A null version and any case of "v1" both use the flat format. For example, with data
		// ["Yes", "No"], a response of "No" gives {"choice":"No"}, while "Maybe" gives
		// {"choice":""}.
		if (getVersion() == null || getVersion().equalsIgnoreCase("v1")) {
			if (getResponse() != null && getResponse().length() > 0 && inputRadioDataHolder.getData() != null &&
					inputRadioDataHolder.getData().contains(getResponse())) {
				jsonObjectResponse.addProperty("choice", getResponse());
			} else {
				jsonObjectResponse.addProperty("choice", "");
			}
		} else {
			BaseResponse two_point_one_response = new BaseResponse("choice");
			// Here the answer is checked through getIndexForValue instead of contains; a negative
			// index means it is not one of the choices, and "" is sent instead.
			if (getResponse() != null && getResponse().length() > 0 && inputRadioDataHolder.getIndexForValue(getResponse()) >= 0) {
				two_point_one_response.setData(new BaseResponse.DataObject(getResponse()));
			} else {
				two_point_one_response.setData(new BaseResponse.DataObject(""));
			}
			// With true, the result is {"version":v, "answers":{label: response}}; with false, it
			// is {label: response} with no version.
			if (configureVersion) {
				jsonObjectResponse.addProperty("version",getVersion());
				JsonObject jsonObject = new JsonObject();
				jsonObject.add(inputRadioDataHolder.getAnswerLabel(), new JsonParser().parse(
						!(new Gson() instanceof Gson) ? new Gson().toJson(two_point_one_response) :
								GsonInstrumentation.toJson((Gson) new Gson(),
										two_point_one_response)));
				jsonObjectResponse.add("answers", jsonObject);

			} else {
				jsonObjectResponse.add(inputRadioDataHolder.getAnswerLabel(),
						new JsonParser().parse(!(new Gson() instanceof Gson) ? new Gson().toJson(two_point_one_response) :
								GsonInstrumentation.toJson((Gson) new Gson(),
										two_point_one_response)));
			}

		}
		return jsonObjectResponse;
	}

}
