/*
 * Check-change listener that keeps a final reference to the NestedCheckboxAdapter given at
 * construction; onCheckedChanged takes no action on a change.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.CompoundButton;

class NestedCheckboxAdapterOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NestedCheckboxAdapter outer;

    NestedCheckboxAdapterOnCheckedChangeListener(NestedCheckboxAdapter adapter) {
        this.outer = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }
}
