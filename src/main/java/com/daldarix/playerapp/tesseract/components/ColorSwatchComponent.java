/*
 * Reads, for each mission page, a label text and a color string into a list of holders, then
 * renders one page's entry as the label plus a swatch whose background is tinted with that color.
 * Only extractData fills the list, and renderView indexes it by pageNum, so extraction must come
 * first. The lifecycle hooks do nothing.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.ColorSwatchDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class ColorSwatchComponent extends BaseComponent {

    /**
     * One holder per page, in page order, so index i matches entry i of the content array.
     */
    public ArrayList<ColorSwatchDataHolder> data;

    public ColorSwatchComponent(JsonObject jsonComponent, JsonArray gEnginXcontent) {
        super(jsonComponent, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ColorSwatch;
    }

    @Override
    public void extractData(JsonObject jsonComponent, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        JsonObject tempJSONObjectData, jsonPageData;
        tempJSONObjectData = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject();
        // The text key goes to getDataForTextLikeInput as it is. The hex key, once trimmed below,
        // is used directly as a member name in each page body. The trim keeps characters 1 through
        // length-2, so a key shorter than two characters makes substring throw.
        String tag_text = tempJSONObjectData.get(ComponentParser.KEY_TEXT).getAsString();
        String tag_hex = tempJSONObjectData.get(ComponentParser.KEY_HEX).getAsString();
        // strip the enclosing delimiters around the key
        tag_hex = tag_hex.substring(1, tag_hex.length() - 1);
        // The content array must have at least total_mission_pages entries, or get(i) throws.
        for (int i = 0; i < MissionState.total_mission_pages; i++) {
            jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
            jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            String text = ParsingUtilities.getDataForTextLikeInput(jsonPageData, tag_text);

            // A missing key or a JSON null leaves hex null, so the swatch keeps its layout color.
            JsonElement hexElement = jsonPageData.get(tag_hex);
            // A present, non-null value must convert with getAsString, so an object value throws
            // here.
            String hex = (hexElement == null || hexElement.isJsonNull()) ? null : hexElement.getAsString();

            data.add(new ColorSwatchDataHolder(text, hex));
        }
    }

    @Override
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, final int pageNum) {
        final Context context = fragment.getContext();
        int viewWidth = (int) context
                .getResources()
                .getDimension(R.dimen.linearlayout_margin_side);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(viewWidth, viewWidth, viewWidth, 0);
        linearLayout.setLayoutParams(textParams);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View colorSwatchLayoutRoot = inflater.inflate(R.layout.layout_color_swatch, null);
        colorSwatchLayoutRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SpaceTextView stvColorSwatch = (SpaceTextView) colorSwatchLayoutRoot.findViewById(R.id.stvColorSwatch);
        LinearLayout llSwatchCircle = (LinearLayout) colorSwatchLayoutRoot.findViewById(R.id.llSwatchCircle);
        // A null text leaves the label with whatever text the layout defines.
        if (data.get(pageNum).getText() != null) {
            stvColorSwatch.setText(data.get(pageNum).getText());
        }


        if (data.get(pageNum).getHex() != null) {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB plus some color names,
            // and throws IllegalArgumentException on anything else. For example, "#FF0000" gives
            // the opaque value 0xFFFF0000.
            int colorToSet = Color.parseColor(data.get(pageNum).getHex());
            Drawable background = llSwatchCircle.getBackground();
            if (background != null) {
                // mutate gives this view its own drawable state, so tinting does not change other
                // views that share the same resource. A null background, or a type other than the
                // three checked below, is left unchanged.
                background = background.mutate();
            }
            // the background's drawable type decides how its color is set
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background).getPaint().setColor(colorToSet);
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(colorToSet);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background).setColor(colorToSet);
            }

        }
        linearLayout.addView(colorSwatchLayoutRoot);
        return linearLayout;
    }

    /**
     * This hook and the lifecycle hooks below are empty, because the component keeps no state
     * beyond data.
     */
    @Override
    public void onResume(Context context, int pageNum) {

    }
    @Override
    public void onPause(Context context, int pageNum) {

    }
    @Override
    public void onDetach(Context context, int pageNum) {

    }
    @Override
    public void onDestroy(Context context, int pageNum) {

    }
    @Override
    public void onDestroyView(Context context, int pageNum) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
