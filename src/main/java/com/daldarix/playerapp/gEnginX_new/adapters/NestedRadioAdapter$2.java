package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.CompoundButton;

class NestedRadioAdapter$2 implements CompoundButton.OnCheckedChangeListener {

    final NestedRadioAdapter adapter;

    NestedRadioAdapter$2(NestedRadioAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Checking or unchecking triggers no action from this listener.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
