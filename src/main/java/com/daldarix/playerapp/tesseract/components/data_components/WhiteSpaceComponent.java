/*
 * Inserts a thin white strip between components to act as vertical spacing. The component carries
 * no data. Its extractData and extractAndApplyData do nothing, so it stores nothing per page in
 * the mission state. renderView and inflateAndAddViews build the same view, so both rendering
 * paths look alike.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;

public class WhiteSpaceComponent extends BaseComponent {
    public WhiteSpaceComponent(Context context, LinearLayout ll_components) {
        super(context, ll_components);
    }

    /**
     * Having no context or layout, this constructor lets the component exist purely as a
     * placeholder for its type.
     */
    public WhiteSpaceComponent(){
        super();
    }

    @Override
    public ComponentType getComponentType() {
        // The type reported is Gap, not a name matching the class.
        return ComponentType.Gap;
    }

    @Override
    public void extractData(JsonObject dataJsonObject, JsonArray missionJsonArray, boolean newMission, String version, MissionStateInterface missionState) {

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
        FrameLayout frameLayout = new FrameLayout(context);
        // The height of 15 is in raw pixels, because LayoutParams sizes are pixels. The visible
        // gap is therefore thinner on denser screens.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 15));
        frameLayout.setBackgroundColor(Color.WHITE);
        componentLayout.addView(frameLayout);
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout componentLayout) {
        // This is the same strip as renderView, since there is no page data to bind afterwards.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 15));
        frameLayout.setBackgroundColor(Color.WHITE);
        componentLayout.addView(frameLayout);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject dataJsonObject, JsonArray missionJsonArray, int pageNo, int maxRows, View componentView) {

    }
}
