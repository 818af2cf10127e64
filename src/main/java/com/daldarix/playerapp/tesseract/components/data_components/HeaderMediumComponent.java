/*
 * Renders a centred black header text for a mission page, calling setHeader with true and 2.
 * extractData reads the template's KEY_DATA string and resolves it against each page's
 * KEY_QUESTION_BODY through ParsingUtilities. It stores one HeaderMediumDataHolder per page in the
 * mission state, and renderView later builds a SpaceTextView and fills it from the holder that msi
 * returns for viewType. A second path is inflateAndAddViews followed by extractAndApplyData: it
 * builds an empty view first, then fills it straight from the input row at viewIndex and shows the
 * text as HTML.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.HeaderMediumDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

public class HeaderMediumComponent extends BaseComponent {

	public HeaderMediumComponent(JsonObject genginxEntry, JsonArray inputArray, String packageId, MissionStateInterface msi) {
		super(genginxEntry, inputArray, true, packageId, msi);
	}

	public HeaderMediumComponent(Context context, LinearLayout parentView) {
		super(context, parentView);
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.HeaderMedium;
	}

	@Override
	public void extractData(JsonObject genginxEntry, JsonArray inputArray, boolean reOrderReset, String packageId, MissionStateInterface msi) {
		// Throws if the entry has no KEY_DATA or its value is not a primitive. The same key is
		// resolved against every page.
		String headerText = genginxEntry.get(ComponentParser.KEY_DATA).getAsString();
		// Stores one holder per page. inputArray needs at least getTotalMissionPages() object
		// entries, or Gson's get throws IndexOutOfBoundsException. With zero pages nothing is
		// stored.
		for (int i = 0; i < msi.getTotalMissionPages(); i++) {
			JsonObject currentQuestion = inputArray.getAsJsonArray().get(i).getAsJsonObject();
			JsonObject questionBody = currentQuestion.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
			String currentQuestionName = ParsingUtilities.getDataForTextLikeInput(questionBody, headerText);
			// Stored under page index i and this component, the pair that renderView reads back
			// through getDataHolder.
			msi.setPageDataHolder(i, this, new HeaderMediumDataHolder(currentQuestionName));
		}
	}

	@Override
	public void inflateAndAddViews(Context context, LinearLayout parentView) {
		SpaceTextView textViewReflection = new SpaceTextView(context);
		// Full width, with the height wrapping the text.
		ViewGroup.LayoutParams viewGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewReflection.setLayoutParams(viewGroup);
		textViewReflection.setHeader(true, 2);
		textViewReflection.setTextColor(Color.BLACK);
		textViewReflection.setGravity(Gravity.CENTER);
		textViewReflection.setTextColor(Color.BLACK);
		// The view is added with no text; extractAndApplyData fills it in afterwards.
		parentView.addView(textViewReflection);
	}

	@Override
	public void extractAndApplyData(Context context, JsonObject genginxTemplateRow, JsonArray inputArray, int viewIndex, int viewType, View view) {
		// Any other kind of view is ignored and left unchanged.
		if (view instanceof SpaceTextView) {
			String key = genginxTemplateRow.get(ComponentParser.KEY_DATA).getAsString();
			// Unlike extractData, only the single row at viewIndex is read.
			JsonObject currentObject = inputArray.get(viewIndex).getAsJsonObject();
			JsonObject questionBody = currentObject.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
			// The resolved value goes through Html.fromHtml before display, so tags in it are
			// rendered. renderView sets the stored string as plain text instead.
			String currentQuestionName = ParsingUtilities.getDataForTextLikeInput(questionBody, key);
			((SpaceTextView) view).setText(Html.fromHtml(currentQuestionName));
		}
	}

	@Override
	public void renderView(Context context, LinearLayout parentView, LayoutInflater inflater, MissionStateInterface msi, MissionContentFragment missionContentFragment, int viewType) {
		SpaceTextView textViewReflection = new SpaceTextView(context);
		ViewGroup.LayoutParams viewGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewReflection.setLayoutParams(viewGroup);
		textViewReflection.setHeader(true, 2);
		textViewReflection.setTextColor(Color.BLACK);
		textViewReflection.setGravity(Gravity.CENTER);
		textViewReflection.setTextColor(Color.BLACK);
		// The cast throws ClassCastException if msi returns a holder of another type for this
		// viewType and component. A null holder fails on getData.
		HeaderMediumDataHolder dataHolder = (HeaderMediumDataHolder) msi.getDataHolder(viewType, this);
		textViewReflection.setText(dataHolder.getData());
		parentView.addView(textViewReflection);
	}

	/**
	 * The component declares no fields of its own, so each lifecycle hook below does nothing.
	 */
	@Override
	public void onAttach(Context context, int viewType) {

	}

	@Override
	public void onResume(Context context, int viewType) {

	}

	@Override
	public void onPause(Context context, int viewType) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState, Context context, int viewType) {

	}

	@Override
	public void onDestroyView(Context context, int viewType) {

	}

	@Override
	public void onDetach(Context context, int viewType) {

	}

	@Override
	public void onDestroy(Context context, int viewType) {

	}
}
