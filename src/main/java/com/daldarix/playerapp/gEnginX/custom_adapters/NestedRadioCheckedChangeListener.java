/*
 * Writes a nested radio selection into the page's MissionState response holder. When a button
 * becomes checked, its trimmed label is saved as the response, its row's bucket text is copied
 * across, the holding flag is set and the adapter is told to redraw.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX.response_holders.RadioButtonResponseHolder;

class NestedRadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NestedRadioAdapter adapter;
    /**
     * Key for MissionState.nestedResponseHolders; that holder must wrap a
     * RadioButtonResponseHolder.
     */
    final int pageNum;
    final RadioButton radioButton;
    final int rowPosition;

    NestedRadioCheckedChangeListener(NestedRadioAdapter adapter, int pageNum, RadioButton radioButton, int rowPosition) {
        this.adapter = adapter;
        this.pageNum = pageNum;
        this.radioButton = radioButton;
        this.rowPosition = rowPosition;
    }

    /**
     * Only a check event overwrites the response with this button's label.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            return;
        }

        ((RadioButtonResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).setResponse(radioButton.getText().toString().trim());
        MissionState.nestedResponseHolders.get(pageNum).setBucketText(((NestedCellDataHolder) adapter.getNestedCellDataList().get(rowPosition)).getBucketText());
        MissionState.nestedResponseHolders.get(pageNum).setHoldingResponse(true);

        adapter.notifyDataSetChanged();
    }

}
