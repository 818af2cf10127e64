/*
 * Extracts one large-header string per mission page and renders a page's string as centred black
 * text inside a margined wrapper. The component's data field names a single tag, and extractData
 * looks it up in each page's question body, storing an empty string when anything fails.
 * renderView relies on data having an entry at the requested page number.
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
import com.daldarix.playerapp.gEnginX.custom_components.TextViewHeaderLarge;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.data_holders.HeaderLargeDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;

import java.util.ArrayList;

public class HeaderLargeComponent extends BaseComponent {

    public ArrayList<HeaderLargeDataHolder> data;

    public HeaderLargeComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }


    @Override
    public ComponentType getComponentType() {
        return ComponentType.HeaderLarge;
    }


    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();

        // The data field must be a plain string tag here; a missing or non-primitive value throws
        // out of the constructor.
        String tag_node = componentJson.get(ComponentParser.KEY_DATA).getAsString();

        for(int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData;
            String text;
            try {
                jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                text = ParsingUtilities.getDataForTextLikeInput(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), tag_node);
            }
            catch(Throwable e) {
                text = "";
            }
            // Added outside the try, so data gets one entry per page.
            data.add(new HeaderLargeDataHolder(text));
        }
    }

    @Override
    public LinearLayout renderView(Context context, int pageNum) {
        // Left, top and right margins share one dimension value; the bottom margin is zero.
        int margin = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(layoutParams);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // Wraps its content in height, unlike the medium and normal headers, which match the
        // parent.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        relativeLayout.setGravity(Gravity.CENTER);

        TextViewHeaderLarge textViewHeaderLarge = new TextViewHeaderLarge(context);
        textViewHeaderLarge.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewHeaderLarge.setTextColor(Color.BLACK);
        // Gravity on the full-width text view centres the text itself; the RelativeLayout gravity
        // centres the view.
        textViewHeaderLarge.setGravity(Gravity.CENTER);
        textViewHeaderLarge.setText(data.get(pageNum).getData());
        textViewHeaderLarge.setTextColor(Color.BLACK);

        relativeLayout.addView(textViewHeaderLarge);
        linearLayout.addView(relativeLayout);
        return linearLayout;
    }
}
