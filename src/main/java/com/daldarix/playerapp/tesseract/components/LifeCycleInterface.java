/*
 * Declares the per-page hooks a component implements: lifecycle callbacks keyed by page number,
 * state saving, and renderView.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

public interface LifeCycleInterface {

    void onResume(Context context, int pageNum);

    void onPause(Context context, int pageNum);

    void onDetach(Context context, int pageNum);

    void onDestroy(Context context, int pageNum);

    void onDestroyView(Context context, int pageNum);

    void onSaveInstanceState(Bundle savedInstanceState, Context context, int pageNum);

    /**
     * Builds the view for one page inside the given fragment and returns it as a LinearLayout.
     */
    LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, int pageNum);

    void onAttach(Context context, int pageNum);

}
