/*
 * Draws a fixed 15px white strip as the gap between components; it reads no JSON and keeps no
 * per-page data.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;

public class WhiteSpaceComponent extends BaseComponent {

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Gap;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {

    }

    @Override
    public LinearLayout renderView(Context context, int pageNum) {
        int iv_height = (int) context.getResources().getDimension(R.dimen.iv_profile_height);

        LinearLayout layout = new LinearLayout(context);
        // The height is a raw 15 pixels, not scaled by density, while the margins come from a
        // dimension resource and are the same on every page.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15);
        params.setMargins(iv_height, iv_height, iv_height, 0);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Color.WHITE);

        return layout;
    }
}
