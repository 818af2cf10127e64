/*
 * Shows a centred block of HTML text with clickable links on a rounded, tinted background.
 * extractData resolves the text and the background value for every page and keeps them per page as
 * EmphasisTextDataHolder objects, which renderView reads back by position. extractAndApplyData
 * resolves a single page and writes it into the text view built by inflateAndAddViews. Both paths
 * use the same key rules for the background and apply it by recolouring the rounded rectangle
 * drawable.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.EmphasisTextDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

public class EmphasisTextComponent extends BaseComponent
{

    /**
     * Passes true as the third base argument, as the swatch component does.
     */
    public EmphasisTextComponent(JsonObject data, JsonArray pageDescription, String entry, MissionStateInterface missionState) {
        super(data, pageDescription, true, entry, missionState);
    }

    public EmphasisTextComponent(Context context, LinearLayout linearLayout)
    {
        super(context,linearLayout);
    }

    @Override
    public ComponentType getComponentType() {
        // Reports the plain Text type, not a separate emphasis type.
        return ComponentType.Text;
    }

    @Override
    public void extractData(JsonObject currentView, JsonArray pageDescriptions, boolean t, String viewEntry, MissionStateInterface missionState)
    {
        // Here the data entry is the text key itself, not an object as in the swatch component.
        String dataKey = currentView.get(ComponentParser.KEY_DATA).getAsString();
        // This fixed default is used when the view has no emphasis_color entry. In both cases the
        // string goes through getDataForTextLikeInput for each page, and the result is what gets
        // parsed as a colour.
        String backgroundKey = "194e62f7";

        if(currentView.has("emphasis_color"))
        {
            backgroundKey = currentView.get("emphasis_color").getAsString();
        }

        String data, backgroundData;
        // Stores one holder per page index, covering 0 to getTotalMissionPages()-1.
        for(int i = 0; i < missionState.getTotalMissionPages(); i++)
        {
            JsonObject qd = pageDescriptions.getAsJsonArray()
                    .get(i).getAsJsonObject()
                    .get(ComponentParser.KEY_QUESTION_BODY)
                    .getAsJsonObject();

            data = ParsingUtilities.getDataForTextLikeInput(qd, dataKey);
            backgroundData = ParsingUtilities.getDataForTextLikeInput(qd, backgroundKey);

            missionState.setPageDataHolder(i, this, new EmphasisTextDataHolder(data, backgroundData));

        }

    }

    @Override
    public void renderView(Context context, LinearLayout renderContainer, LayoutInflater inflater, MissionStateInterface missionState, MissionContentFragment fragment, int position) {

        // Reads the holder that extractData stored for this position, and the cast relies on that
        // type.
        EmphasisTextDataHolder emphasisText = (EmphasisTextDataHolder) missionState.getDataHolder(position, this);
        SpaceTextView emphasisTextView = new SpaceTextView(context);
        emphasisTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emphasisTextView.setTextColor(Color.BLACK);
        emphasisTextView.setTypeface(TypefaceManager.getTypeface(context, 0));
        emphasisTextView.setGravity(Gravity.CENTER);
        emphasisTextView.setLinksClickable(true);
        emphasisTextView.setLinkTextColor(Color.BLUE);
        // LinkMovementMethod is what makes taps on links in the HTML text act as clicks;
        // setLinksClickable alone does not.
        emphasisTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The resource must yield a GradientDrawable for the cast on the next line, and mutate
        // keeps the tint from reaching other views that use the same resource. A stored value of
        // 00AAFF becomes #00AAFF. A value that already starts with # or is not 6 or 8 hex digits
        // makes parseColor throw.
        emphasisTextView.setBackgroundResource(R.drawable.rounded_rectangle_light_blue);
        ((GradientDrawable) emphasisTextView.getBackground().mutate()).setColor(Color.parseColor("#"+emphasisText.getBackground()));
        // Html.fromHtml turns the stored markup into styled text, so tags such as <b> are rendered
        // rather than shown.
        emphasisTextView.setText(Html.fromHtml(emphasisText.getData()));

        renderContainer.addView(emphasisTextView);
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout renderContainer) {

        // Builds the same styled view as renderView, but with no text and with the background in
        // its resource colour until extractAndApplyData runs.
        SpaceTextView emphasisTextView = new SpaceTextView(context);
        emphasisTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emphasisTextView.setTextColor(Color.BLACK);
        emphasisTextView.setTypeface(TypefaceManager.getTypeface(context, 0));
        emphasisTextView.setGravity(Gravity.CENTER);
        emphasisTextView.setLinksClickable(true);
        emphasisTextView.setLinkTextColor(Color.BLUE);
        emphasisTextView.setBackgroundResource(R.drawable.rounded_rectangle_light_blue);
        emphasisTextView.setMovementMethod(LinkMovementMethod.getInstance());
        renderContainer.addView(emphasisTextView);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject currentView, JsonArray pageDescriptions, int pageNumber, int viewPosition, View view)
    {

        String dataKey = currentView.get(ComponentParser.KEY_DATA).getAsString();
        String backgroundKey = "194e62f7";

        if(currentView.has("emphasis_color"))
        {
            backgroundKey = currentView.get("emphasis_color").getAsString();
        }

        String data, backgroundData;

        // Only the requested page is resolved, and the result goes straight into the view without
        // a data holder.
        JsonObject qd = pageDescriptions.get(pageNumber).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

        data = ParsingUtilities.getDataForTextLikeInput(qd, dataKey);
        backgroundData = ParsingUtilities.getDataForTextLikeInput(qd, backgroundKey);

        // view must be the text view from inflateAndAddViews. The background resource is set again
        // before tinting, so each apply tints the drawable loaded from that resource.
        SpaceTextView emphasisTextView = (SpaceTextView)view;
        emphasisTextView.setText(Html.fromHtml(data));
        emphasisTextView.setBackgroundResource(R.drawable.rounded_rectangle_light_blue);
        ((GradientDrawable) emphasisTextView.getBackground().mutate()).setColor(Color.parseColor("#"+backgroundData));
    }


    /**
     * The lifecycle callbacks below do nothing for this component.
     */
    @Override
    public void onAttach(Context context, int i) {

    }

    @Override
    public void onDetach(Context context, int i) {

    }

    @Override
    public void onPause(Context context, int i) {

    }

    @Override
    public void onResume(Context context, int i) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int i) {

    }

    @Override
    public void onDestroyView(Context context, int i) {

    }

    @Override
    public void onDestroy(Context context, int i) {

    }
}
