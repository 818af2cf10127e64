/*
 * Records the label of a nested radio button as the page's answer in MissionState.responseHolders,
 * wrapped with the bucket value of the row that owns the button.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.NestedResponseHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.RadioButtonResponseHolder;

class NestedExpandableRadioAdapterOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NestedExpandableRadioAdapter adapter;
    final RadioButton radioButton;
    final int pageNum;
    final int rowPosition;

    NestedExpandableRadioAdapterOnCheckedChangeListener(NestedExpandableRadioAdapter adapter, int pageNum, RadioButton radioButton, int rowPosition) {
        this.adapter = adapter;
        this.pageNum = pageNum;
        this.radioButton = radioButton;
        this.rowPosition = rowPosition;
    }

    /**
     * This fires on both check and uncheck. Only on check does the page answer become this button's
     * trimmed label, and the redraw updates the other rows.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        int page = this.pageNum;
        // Surrounding whitespace is dropped, so a label " Yes " is stored as "Yes".
        RadioButtonResponseHolder radioResponseHolder = new RadioButtonResponseHolder(this.radioButton.getText().toString().trim());
        // The bucket is read from the adapter's cell at rowPosition, which must be a
        // NestedCellDataHolder.
        int bucketText = ((NestedCellDataHolder) adapter.cellDataHolders.get(this.rowPosition)).getBucketText();
        // Overwrites any earlier holder for this page, whatever its type, and tags the new one
        // ComponentType.RadioButton.
        MissionState.responseHolders.set(page, new NestedResponseHolder(radioResponseHolder, bucketText, ComponentType.RadioButton));
        adapter.notifyDataSetChanged();
    }
}
