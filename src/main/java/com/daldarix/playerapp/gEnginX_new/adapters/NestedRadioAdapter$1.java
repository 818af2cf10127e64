package com.daldarix.playerapp.gEnginX_new.adapters;

import android.view.View;

/**
 * Click listener; a click on its view has no effect.
 */
class NestedRadioAdapter$1 implements View.OnClickListener {

    final NestedRadioAdapter adapter;

    NestedRadioAdapter$1(NestedRadioAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
