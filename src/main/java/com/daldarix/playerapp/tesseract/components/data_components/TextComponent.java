/*
 * Shows one block of HTML-formatted text with clickable links on each mission page. extractData
 * runs once at parse time: it reads a key from the component's data, resolves that key against
 * every page's question body, and stores the result in the mission state as one TextDataHolder per
 * page. renderView later reads back the holder for the page being shown and builds a centered text
 * view from it. In a second path, inflateAndAddViews adds an empty text view with the same
 * styling, and extractAndApplyData later fills it for one page straight from the mission JSON. The
 * lifecycle hooks do nothing.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.TextDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

public class TextComponent extends BaseComponent {

    public TextComponent(JsonObject dataJsonObject, JsonArray missionJsonArray, String version, MissionStateInterface missionState) {
        super(dataJsonObject, missionJsonArray, true, version, missionState);
    }

    public TextComponent(Context context, LinearLayout ll_components) {
        super(context, ll_components);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Text;
    }

    @Override
    public void extractData(JsonObject dataJsonObject, JsonArray missionJsonArray, boolean newMission, String version, MissionStateInterface missionState) {
        // The data field holds a lookup key, not the text itself. Gson returns null for an absent
        // member, so a component without this field throws here.
        String jsonKey = dataJsonObject.get(ComponentParser.KEY_DATA).getAsString();
        // Page j of the mission JSON is read for each counted page, so missionJsonArray must have
        // at least getTotalMissionPages() entries, or get(j) throws.
        for (int j = 0; j < missionState.getTotalMissionPages(); j++) {
            // The same key can give different text on each page, because it is resolved against
            // that page's own question body.
            TextDataHolder textDataHolder = new TextDataHolder(ParsingUtilities.getDataForTextLikeInput(missionJsonArray.getAsJsonArray().get(j).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jsonKey));
            missionState.setPageDataHolder(j, this, textDataHolder);
        }
    }

    @Override
    public void onDetach(Context context, int pageNo) {

    }

    @Override
    public void onAttach(Context context, int pageNo) {

    }

    @Override
    public void onResume(Context context, int pageNo) {

    }

    @Override
    public void onPause(Context context, int pageNo) {

    }

    @Override
    public void onDestroy(Context context, int pageNo) {

    }

    @Override
    public void onDestroyView(Context context, int pageNo) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, Context context, int pageNo) {

    }

    @Override
    public void renderView(Context context, LinearLayout componentLayout, LayoutInflater inflater, MissionStateInterface missionState, MissionContentFragment missionContentFragment, int pageNo) {
        SpaceTextView textView = new SpaceTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.BLACK);
        // The typeface, gravity and link setup match inflateAndAddViews, so both paths produce
        // text views that look the same.
        Typeface regularFace = TypefaceManager.getTypeface(context, 0);
        textView.setTypeface(regularFace);
        textView.setGravity(Gravity.CENTER);
        textView.setLinksClickable(true);
        textView.setLinkTextColor(Color.BLUE);
        // LinkMovementMethod is what lets taps reach the link spans made by Html.fromHtml. Without
        // it, links are drawn in blue but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast relies on extractData having stored a TextDataHolder for this page and
        // component. If none was stored, it fails with a null pointer or class cast exception.
        TextDataHolder textDataHolder = (TextDataHolder) missionState.getDataHolder(pageNo, this);
        // HTML markup becomes styled spans, so for example "<b>Hi</b>" is shown as a bold "Hi"
        // rather than as literal tags.
        textView.setText(Html.fromHtml(textDataHolder.getData()));
        componentLayout.addView(textView);

    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout componentLayout) {
        // The view is added without text; extractAndApplyData is expected to fill it later.
        SpaceTextView textView = new SpaceTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.BLACK);
        Typeface regularFace = TypefaceManager.getTypeface(context, 0);
        textView.setTypeface(regularFace);
        textView.setGravity(Gravity.CENTER);
        textView.setLinksClickable(true);
        textView.setLinkTextColor(Color.BLUE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        componentLayout.addView(textView);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject dataJsonObject, JsonArray missionJsonArray, int pageNo, int maxRows, View componentView) {
        String jsonKey = dataJsonObject.get(ComponentParser.KEY_DATA).getAsString();
        // Unlike renderView, this path skips the data holders and resolves the text for pageNo
        // directly from the mission JSON.
        String data = ParsingUtilities.getDataForTextLikeInput(missionJsonArray.get(pageNo).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jsonKey);
        // The cast assumes componentView is the SpaceTextView created by inflateAndAddViews.
        SpaceTextView textView = (SpaceTextView) componentView;
        textView.setText(Html.fromHtml(data));
    }
}
