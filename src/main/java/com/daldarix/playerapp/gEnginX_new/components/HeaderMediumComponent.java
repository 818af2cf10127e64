/*
 * Builds per-page medium-header text from mission JSON and renders the text for one page, centred
 * and black, in a margined wrapper. extractData, run by the constructor, reads one tag name from
 * the component's data field and resolves it in every page's question body through
 * ParsingUtilities. Failed pages keep an empty string, so the list length matches
 * MissionState.total_mission_pages and renderView can index it by page.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.custom_components.TextViewHeaderMedium;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.data_holders.HeaderMediumDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;

import java.util.ArrayList;

public class HeaderMediumComponent extends BaseComponent {

    public ArrayList<HeaderMediumDataHolder> data;

    public HeaderMediumComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.HeaderMedium;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();

        // Read as a string, not an object as in the colour swatch; a missing or non-string value
        // throws from the constructor.
        String tag_node = componentJson.get(ComponentParser.KEY_DATA).getAsString();

        for(int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData;
            String text;
            try {
                // Fails for a page beyond the content array or without an object there; the catch
                // below then supplies an empty header.
                jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                text = ParsingUtilities.getDataForTextLikeInput(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), tag_node);
            }
            catch(Throwable e) {
                text = "";
            }
            // Appended on both paths, keeping index equal to page number.
            data.add(new HeaderMediumDataHolder(text));
        }
    }

    @Override
    public LinearLayout renderView(Context context, int pageNum) {
        // One dimension value sets the left, top and right margins; the bottom is zero.
        int margin = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(layoutParams);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Matches the parent in height, while the large header wraps its content.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setGravity(Gravity.CENTER);

        TextViewHeaderMedium textViewHeaderMedium = new TextViewHeaderMedium(context);
        textViewHeaderMedium.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewHeaderMedium.setTextColor(Color.BLACK);
        textViewHeaderMedium.setGravity(Gravity.CENTER);
        // pageNum must be below the number of entries, or get throws.
        textViewHeaderMedium.setText(data.get(pageNum).getData());
        textViewHeaderMedium.setTextColor(Color.BLACK);

        relativeLayout.addView(textViewHeaderMedium);
        linearLayout.addView(relativeLayout);
        return linearLayout;
    }
}
