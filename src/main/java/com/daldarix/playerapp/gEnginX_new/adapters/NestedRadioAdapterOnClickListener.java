/*
 * Click listener bound at construction to one NestedRadioAdapter, held in the package-visible
 * adapter field.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.view.View;

class NestedRadioAdapterOnClickListener implements View.OnClickListener {

    final NestedRadioAdapter adapter;

    NestedRadioAdapterOnClickListener(NestedRadioAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
