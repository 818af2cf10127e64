/*
 * Click listener keeping a final reference to its NestedCheckboxAdapter; onClick takes no action
 * on a click.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.view.View;

class NestedCheckboxAdapterOnClickListener implements View.OnClickListener {
    final NestedCheckboxAdapter outer;

    NestedCheckboxAdapterOnClickListener(NestedCheckboxAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
