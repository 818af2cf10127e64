/*
 * Click listener created with one nested checkbox adapter, which it stores; its onClick changes no
 * state.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.view.View;

class NestedCheckboxClickListener implements View.OnClickListener {
    final NestedCheckboxAdapter adapter;

    NestedCheckboxClickListener(NestedCheckboxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
