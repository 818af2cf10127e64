/*
 * Contract through which a component follows its host fragment's lifecycle. renderView builds the
 * component into a LinearLayout using the inflater, the mission state and the hosting
 * MissionContentFragment. The other callbacks mirror fragment lifecycle events, and each one
 * carries the component's position.
 */
package com.daldarix.playerapp.tesseract.components.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;

public interface LifeCycleInterface {

    void renderView(Context context, LinearLayout rootLayout, LayoutInflater inflater, MissionStateInterface missionState, MissionContentFragment fragment, int position);

    void onDestroy(Context context, int position);

    void onDestroyView(Context context, int position);

    void onDetach(Context context, int position);

    void onAttach(Context context, int position);

    void onResume(Context context, int position);

    void onPause(Context context, int position);

    void onSaveInstanceState(Bundle outState, Context context, int position);
}
