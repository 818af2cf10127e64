/*
 * Shows a large, centred black header line whose text comes from KEY_DATA filled in with each
 * question's body. extractData works out the text for every mission page and stores it in a
 * HeaderLargeDataHolder, and renderView reads it back for one page. inflateAndAddViews makes an
 * empty SpaceTextView instead, which extractAndApplyData fills for a single question.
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
import com.daldarix.playerapp.tesseract.data_holders.HeaderLargeDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

public class HeaderLargeComponent extends BaseComponent {


    public HeaderLargeComponent(JsonObject keyValue,JsonArray questionDataField,String nodeInputKey,MissionStateInterface missionStateHelper) {
        super(keyValue, questionDataField, true, nodeInputKey, missionStateHelper);

    }

    public HeaderLargeComponent(Context context, LinearLayout renderLayout) {
        super(context, renderLayout);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.HeaderLarge;
    }

    @Override
    public void extractData(JsonObject keyValue, JsonArray questionDataField, boolean setQuestionDataHolder, String nodeInputKey, MissionStateInterface missionStateHelper) {


        // KEY_DATA must be a JSON primitive; an object or array makes getAsString throw, and no
        // holders are stored.
        String text = keyValue.get(ComponentParser.KEY_DATA).getAsString();

        for (int i = 0; i < missionStateHelper.getTotalMissionPages(); i++) {
            JsonObject questionNodeHeaderData = questionDataField.getAsJsonArray().get(i).getAsJsonObject();
            // The template text is filled with the values from this page's question body.
            String dataForTextLikeInput = ParsingUtilities.getDataForTextLikeInput(questionNodeHeaderData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), text);
            HeaderLargeDataHolder headerLargeDataHolder = new HeaderLargeDataHolder(dataForTextLikeInput);
            // Keyed by page index and this component, as renderView expects.
            missionStateHelper.setPageDataHolder(i, this, headerLargeDataHolder);
        }
    }

    @Override
    public void renderView(Context context, LinearLayout linearLayout, LayoutInflater inflater, MissionStateInterface missionStateHelper, MissionContentFragment dataHolderFragment, int pageNumber) {

        SpaceTextView spaceTxtView1 = new SpaceTextView(context);
        spaceTxtView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        spaceTxtView1.setHeader(true, 1);
        spaceTxtView1.setTextColor(Color.BLACK);
        spaceTxtView1.setGravity(Gravity.CENTER);
        // Expects extractData to have stored a HeaderLargeDataHolder for this page.
        HeaderLargeDataHolder headerLargeDataHolder = (HeaderLargeDataHolder) missionStateHelper.getDataHolder(pageNumber, this);
        spaceTxtView1.setTextColor(Color.BLACK);
        String plainText = headerLargeDataHolder.getData();
        // This path sets the text as plain text, so any markup shows as written, while
        // extractAndApplyData renders it as HTML.
        spaceTxtView1.setText(plainText);

        linearLayout.addView(spaceTxtView1);
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout renderLayout) {

        SpaceTextView spaceTxtView = new SpaceTextView(context);
        spaceTxtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Same styling as renderView, but with no text until extractAndApplyData runs.
        spaceTxtView.setHeader(true, 1);
        spaceTxtView.setTextColor(Color.BLACK);
        spaceTxtView.setGravity(Gravity.CENTER);
        spaceTxtView.setTextColor(Color.BLACK);

        renderLayout.addView(spaceTxtView);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject keyValue, JsonArray questionDataField, int currentQuestion, int plusOffset, View view) {
        // Only fills views made by inflateAndAddViews; other view types are skipped.
        if (view instanceof SpaceTextView) {
            SpaceTextView headerTxtView = (SpaceTextView) view;
            String text = keyValue.get(ComponentParser.KEY_DATA).getAsString();
            String dataForTextLikeInput = ParsingUtilities.getDataForTextLikeInput(questionDataField.get(currentQuestion).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), text);
            // The text is parsed as HTML, so tags such as bold are rendered, not shown.
            headerTxtView.setText(Html.fromHtml(dataForTextLikeInput));
        }
    }

    /**
     * Lifecycle callbacks do nothing; the header text is set again on each render or apply.
     */
    @Override
    public void onAttach(Context context, int pageNumber) {

    }

    @Override
    public void onDestroy(Context context, int pageNumber) {

    }

    @Override
    public void onDestroyView(Context context, int pageNumber) {

    }

    @Override
    public void onDetach(Context context, int pageNumber) {

    }

    @Override
    public void onPause(Context context, int pageNumber) {

    }

    @Override
    public void onResume(Context context, int pageNumber) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNumber) {

    }
}
