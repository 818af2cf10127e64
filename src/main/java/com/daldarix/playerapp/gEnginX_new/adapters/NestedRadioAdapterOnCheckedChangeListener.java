/*
 * A check-change listener for a NestedRadioAdapter that holds the adapter but does nothing when a
 * button is checked or unchecked.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.CompoundButton;

class NestedRadioAdapterOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final NestedRadioAdapter adapter;

    NestedRadioAdapterOnCheckedChangeListener(NestedRadioAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Checking or unchecking triggers no action from this listener.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
