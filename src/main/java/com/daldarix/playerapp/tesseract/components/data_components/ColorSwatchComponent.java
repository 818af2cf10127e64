/*
 * Shows a text label next to a coloured circle. extractData walks every mission page, reads the
 * label through ParsingUtilities and the colour straight from the question body, and stores one
 * ColorSwatchDataHolder per page in the mission state. renderView later inflates the swatch
 * layout, fetches the holder for its position and tints the circle's background.
 * extractAndApplyData is empty, so only the extractData and renderView path ever fills in a
 * swatch.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.ColorSwatchDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

public class ColorSwatchComponent extends BaseComponent
{

    /**
     * Passes true as the third base argument, so callers of this constructor cannot choose that
     * flag.
     */
    public ColorSwatchComponent(JsonObject data, JsonArray pageDescription, String entry, MissionStateInterface missionState) {
        super(data, pageDescription, true, entry, missionState);
    }

    /**
     * Takes no JSON, so nothing is extracted when the component is built this way.
     */
    public ColorSwatchComponent(Context context, LinearLayout linearLayout)
    {
        super(context,linearLayout);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ColorSwatch;
    }

    @Override
    public void extractData(JsonObject currentView, JsonArray pageDescriptions, boolean t, String viewEntry, MissionStateInterface missionState)
    {
        JsonObject dataItem = currentView.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String dataKey = dataItem.get(ComponentParser.KEY_TEXT).getAsString();
        // Gson returns null for a missing key, so a missing data, text or hex entry makes the
        // chained call throw. The hex value must carry one marker character at each end: a
        // five-character value keeps its middle three characters, a two-character value leaves an
        // empty key, and a shorter one makes substring throw.
        String hexKeyWithDollor = dataItem.get(ComponentParser.KEY_HEX).getAsString();

        // Strip the surrounding marker characters from the key
        String hexKey = hexKeyWithDollor.substring(1, hexKeyWithDollor.length() - 1);


        String hexData, textData;
        // Pages run from 0 to getTotalMissionPages()-1, so pageDescriptions must hold at least
        // that many entries, each with a question body object.
        for(int i = 0; i < missionState.getTotalMissionPages(); i++)
        {
            JsonObject qd = pageDescriptions.getAsJsonArray()
                    .get(i).getAsJsonObject()
                    .get(ComponentParser.KEY_QUESTION_BODY)
                    .getAsJsonObject();

            // Label and colour are resolved independently, so a page can have text without a
            // colour or a colour without text.
            textData = ParsingUtilities.getDataForTextLikeInput(qd, dataKey);
            // This value is read straight from the question body, not through ParsingUtilities. A
            // page without hexKey gets a null hex, which renderView leaves uncoloured.
            hexData = qd.has(hexKey) ? qd.get(hexKey).getAsString() : null;

            // Each page gets its own holder, keyed by page index and this component, which
            // renderView reads back by position.
            missionState.setPageDataHolder(i, this, new ColorSwatchDataHolder(textData, hexData));
        }

    }

    @Override
    public void renderView(Context context, LinearLayout renderContainer, LayoutInflater inflater, MissionStateInterface missionState, MissionContentFragment fragment, int position)
    {
        SpaceTextView textView;
        LinearLayout linearLayout, circle;
        // The layout is inflated without a parent, so the full-width, wrap-height params set below
        // are the ones used when it is added to renderContainer.
        linearLayout = (LinearLayout)inflater.inflate(R.layout.layout_color_swatch, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        textView = (SpaceTextView) linearLayout.findViewById(R.id.stvColorSwatch);
        circle = (LinearLayout) linearLayout.findViewById(R.id.llSwatchCircle);

        // Relies on extractData having stored a holder for this position, and the cast matches the
        // type extractData creates.
        ColorSwatchDataHolder colorSwatchDataHolder = (ColorSwatchDataHolder) missionState.getDataHolder(position, this);

        if(colorSwatchDataHolder.getText() != null)
            textView.setText(colorSwatchDataHolder.getText());

        if(colorSwatchDataHolder.getHex() != null)
        {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB, so a page value of
            // #00FF00 tints the circle green. An unrecognised value throws
            // IllegalArgumentException.
            int color = Color.parseColor(colorSwatchDataHolder.getHex());

            // mutate gives this view its own drawable state, so tinting it does not change other
            // views that share the same background resource.
            Drawable drawable = circle.getBackground().mutate();
            // The colour goes through whichever setter the background type offers. Any other
            // drawable type is left as it is.
            if(drawable instanceof ShapeDrawable)
            {
                ((ShapeDrawable) drawable).getPaint().setColor(color);
            }

            else if(drawable instanceof GradientDrawable)
            {
                ((GradientDrawable) drawable).setColor(color);
            }

            else if(drawable instanceof ColorDrawable)
            {
                ((ColorDrawable) drawable).setColor(color);
            }
        }

        renderContainer.addView(linearLayout);
    }

    /**
     * Empty: swatches are filled only through extractData and renderView.
     */
    @Override
    public void extractAndApplyData(Context context, JsonObject currentView, JsonArray pageDescriptions, int viewPosition, int pageNumber, View view)
    {

    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout renderContainer) {

        // Adds a swatch with the same layout and params as renderView, but with no text or colour
        // set.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_color_swatch, null);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        renderContainer.addView(linearLayout);
    }

    /**
     * The lifecycle callbacks below keep no state for this component and do nothing.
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
