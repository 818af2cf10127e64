/*
 * Click listener that stores the nested radio adapter passed to it; handling a click changes no
 * state.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.view.View;

class NestedRadioClickListener implements View.OnClickListener {
    final NestedRadioAdapter adapter;

    NestedRadioClickListener(NestedRadioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
