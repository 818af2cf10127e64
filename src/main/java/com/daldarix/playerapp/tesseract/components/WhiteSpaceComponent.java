/*
 * Adds a fixed white gap between components. It parses nothing and renders the same thin white bar
 * on every page, whatever the page number. Because it keeps no per-page data, every hook other
 * than getComponentType and renderView is left empty.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;

public class WhiteSpaceComponent extends BaseComponent {
    @Override
    public ComponentType getComponentType() {
        return ComponentType.Gap;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        // No Data to Parse
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * A static gap has nothing to do on the lifecycle hooks.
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
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, int pageNum) {
        Context context = fragment.getContext();

        int linearlayout_margin_side = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);

        LinearLayout whiteSpaceLinearLayout = new LinearLayout(context);
        // The height of 15 is in pixels, since LayoutParams takes pixel sizes; the width fills the
        // parent.
        LinearLayout.LayoutParams lparmas1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15);
        // Left, top and right margins use linearlayout_margin_side, the same inset TextComponent
        // gives its rows, and there is no bottom margin.
        lparmas1.setMargins(linearlayout_margin_side, linearlayout_margin_side, linearlayout_margin_side, 0);
        whiteSpaceLinearLayout.setLayoutParams(lparmas1);
        // The white background is the only thing that makes the gap visible; the layout has no
        // children.
        whiteSpaceLinearLayout.setBackgroundColor(Color.WHITE);


        return whiteSpaceLinearLayout;

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }

}
