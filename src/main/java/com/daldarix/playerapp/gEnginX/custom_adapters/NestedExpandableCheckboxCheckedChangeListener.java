/*
 * Keeps the page's shared check-selection list in MissionState in step with one checkbox in an
 * expandable nested list. On check it sets the box's entry, marks the page as holding a response
 * and keeps only entries whose bucket matches this listener's row. It then records that row's
 * bucket text on the page holder and refreshes the adapter. On uncheck it clears the entry and
 * resets the holding flag when nothing remains checked.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX.response_holders.CheckboxResponseHolder;

import java.util.ArrayList;
import java.util.Collections;

class NestedExpandableCheckboxCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NestedExpandableCheckboxAdapter adapter;
    final CheckBox checkBox;
    final int pageNum;
    /**
     * Row index used both as the bucket to keep and as the index into the adapter's cell data
     * list.
     */
    final int position;

    NestedExpandableCheckboxCheckedChangeListener(NestedExpandableCheckboxAdapter adapter, CheckBox checkBox, int pageNum, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.pageNum = pageNum;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Parses both tags as integers; the adapter turns the pair into a position in the flat
            // list, which must be within its bounds.
            int overallPosition = adapter.getOverallPosition(Integer.valueOf(checkBox.getTag(R.string.tag_sg_radio_state).toString()).intValue(), Integer.valueOf(checkBox.getTag(R.string.tag_nested_cb_local_pos).toString()).intValue());
            ArrayList<Boolean> checkSelections = ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).getCheckSelections();
            checkSelections.set(overallPosition, Boolean.valueOf(true));
            ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).setCheckSelections(checkSelections);
            MissionState.nestedResponseHolders.get(pageNum).setHoldingResponse(true);
            // Keep only the selections that belong to this bucket
            ArrayList<Boolean> newSelections = new ArrayList<>(Collections.nCopies(checkSelections.size(), false));
            // Example: with buckets [0,1,1] and position 1, selections [T,T,F] become [F,T,F].
            for (int i = 0; i < checkSelections.size(); i++) {
                if (adapter.getBucketPosition(i) == position) {
                    newSelections.set(i, checkSelections.get(i));
                } else {
                    newSelections.set(i, false);
                }
            }
            ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).setCheckSelections(newSelections);
            // The cell at this row must be a NestedCellDataHolder; its bucket text is stored on
            // the page holder. Unchecking leaves that text unchanged.
            MissionState.nestedResponseHolders.get(pageNum).setBucketText(((NestedCellDataHolder) adapter.getNestedCellDataList().get(position)).getBucketText());
            adapter.notifyDataSetChanged();
        } else {
            int overallPosition = adapter.getOverallPosition(Integer.valueOf(checkBox.getTag(R.string.tag_sg_radio_state).toString()).intValue(), Integer.valueOf(checkBox.getTag(R.string.tag_nested_cb_local_pos).toString()).intValue());
            ArrayList<Boolean> checkSelections = ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).getCheckSelections();
            checkSelections.set(overallPosition, Boolean.valueOf(false));
            ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).setCheckSelections(checkSelections);
            // Counts true entries across every bucket, not only this row's.
            if (Collections.frequency(((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).getCheckSelections(), true) == 0) {
                MissionState.nestedResponseHolders.get(pageNum).setHoldingResponse(false);
            }
        }
    }
}
