/*
 * Turns a colour-swatch component's JSON into one text-and-hex entry per mission page, then
 * renders the entry for a given page as a label beside a recoloured swatch view. extractData runs
 * from the constructor, reading two tag names from the component's data object and looking each
 * one up in every page's question body. renderView indexes data by page number, so it relies on
 * extractData having added exactly MissionState.total_mission_pages entries.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.data_holders.ColorSwatchDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class ColorSwatchComponent extends BaseComponent {
    /**
     * One entry per mission page, in page order; renderView reads entry pageNum.
     */
    public ArrayList<ColorSwatchDataHolder> data;

    public ColorSwatchComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ColorSwatch;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        // Both tag reads sit outside the per-page try, so a missing data object or key throws out
        // of the constructor.
        String tag_text = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_TEXT).getAsString();
        String tag_hex = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_HEX).getAsString();
        // Drops the first and last character of the tag, so a five-character value keeps its
        // middle three.
        tag_hex = tag_hex.substring(1, tag_hex.length() - 1);

        // Every page adds exactly one entry, success or fallback, keeping list index equal to page
        // number.
        for(int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData;
            String text;
            String hex;
            try {
                jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
                text = ParsingUtilities.getDataForTextLikeInput(jsonPageData, tag_text);
                // Any failure here, including a missing page or key, jumps to the catch before
                // add, so no partial entry is stored.
                hex = jsonPageData.get(tag_hex).getAsString();
                data.add(new ColorSwatchDataHolder(text, hex));
            }
            catch (Exception e) { // in case their is nothing to set
                // Fallback entries carry empty strings, not null; renderView shows an empty hex
                // in the layout's own colour.
                data.add(new ColorSwatchDataHolder("", ""));
            }
        }
    }

    @Override
    public LinearLayout renderView(final Context context, int pageNum) {
        int margin = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(layoutParams);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied; the next line
        // sets them.
        View view = inflater.inflate(R.layout.hotline_toolbar, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        SpaceTextView stvColorSwatch = (SpaceTextView) view.findViewById(R.id.hotline_conv_detail_attach_image);
        LinearLayout llSwatchCircle = (LinearLayout) view.findViewById(R.id.hotline_conv_detail_reply_text);

        // Fallback entries hold an empty string, which passes this check and clears the label.
        if (data.get(pageNum).getText() != null)
            stvColorSwatch.setText(data.get(pageNum).getText());

        if (data.get(pageNum).getHex() != null && !data.get(pageNum).getHex().isEmpty()) {
            // The hex must be a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
            // otherwise it throws IllegalArgumentException.
            int colorToSet = Color.parseColor(data.get(pageNum).getHex());
            Drawable llSwatchCircleBackground = llSwatchCircle.getBackground();
            // Mutated first, so recolouring leaves the other pages' swatches, which share the
            // drawable's state, in their own colour.
            if (llSwatchCircleBackground != null) {
                llSwatchCircleBackground = llSwatchCircleBackground.mutate();
            }
            // Each drawable type exposes its colour differently; any other background type keeps
            // its colour.
            if (llSwatchCircleBackground instanceof ShapeDrawable) {
                ((ShapeDrawable)llSwatchCircleBackground).getPaint().setColor(colorToSet);
            } else if (llSwatchCircleBackground instanceof GradientDrawable) {
                ((GradientDrawable)llSwatchCircleBackground).setColor(colorToSet);
            } else if (llSwatchCircleBackground instanceof ColorDrawable) {
                ((ColorDrawable)llSwatchCircleBackground).setColor(colorToSet);
            }
        }

        linearLayout.addView(view);
        return linearLayout;
    }
}
