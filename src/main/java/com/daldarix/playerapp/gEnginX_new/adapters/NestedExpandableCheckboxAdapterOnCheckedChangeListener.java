/*
 * Reacts to a nested checkbox being ticked or cleared by rewriting the page's answer in
 * MissionState.responseHolders at pageNum. The checkbox's two integer tags become an index into
 * one flat selection list covering every bucket of the page. Ticking sets that entry, keeps only
 * this row's bucket and redraws; clearing only resets the entry.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.CheckboxResponseHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.NestedResponseHolder;

import java.util.ArrayList;
import java.util.Collections;

class NestedExpandableCheckboxAdapterOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final NestedExpandableCheckboxAdapter adapter;
    final CheckBox checkBox;
    final int pageNum;
    final int position;

    NestedExpandableCheckboxAdapterOnCheckedChangeListener(NestedExpandableCheckboxAdapter adapter, CheckBox checkBox, int pageNum, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.pageNum = pageNum;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int overallPosition;
        ArrayList selections;
        int page;
        int bucketText;
        if (isChecked) {
            // Both tags must hold integer strings; a missing tag throws NullPointerException and a
            // non-numeric one NumberFormatException.
            overallPosition = NestedExpandableCheckboxAdapter.getOverallPosition(adapter, Integer.valueOf(this.checkBox.getTag(R.string.tag_sg_radio_state).toString()).intValue(), Integer.valueOf(this.checkBox.getTag(R.string.tag_nested_cb_local_pos).toString()).intValue());
            // The page's holder must already be a NestedResponseHolder wrapping a
            // CheckboxResponseHolder, or the casts throw ClassCastException.
            selections = ((CheckboxResponseHolder)((NestedResponseHolder) MissionState.responseHolders.get(this.pageNum)).getResponseHolder()).getCheckSelections();
            selections.set(overallPosition, Boolean.valueOf(true));
            page = this.pageNum;
            CheckboxResponseHolder checkboxResponseHolder = new CheckboxResponseHolder(selections);
            // The bucket value comes from the cell at this row's position, not from the checkbox
            // tags.
            bucketText = ((NestedCellDataHolder) adapter.cellDataHolders.get(this.position)).getBucketText();
            MissionState.responseHolders.set(page, new NestedResponseHolder(checkboxResponseHolder, bucketText, ComponentType.Checkbox));
            // Keep only the selections that belong to this bucket
            ArrayList localArrayList = new ArrayList(Collections.nCopies(selections.size(), Boolean.valueOf(false)));
            // For example, with entries 0-1 in bucket 0 and 2-3 in bucket 1, ticking entry 2 turns
            // [true, false, true, false] into [false, false, true, false], so a tick clears every
            // other bucket's choices.
            for (int i = 0; i < selections.size(); i++) {
                int bucPos = NestedExpandableCheckboxAdapter.getBucketPosition(adapter, i);
                if (bucPos == this.position) {
                    localArrayList.set(i, selections.get(i));
                } else {
                    localArrayList.set(i, false);
                }
            }
            int currentPage = this.pageNum;
            CheckboxResponseHolder h = new CheckboxResponseHolder(localArrayList);
            int bucketPos = ((NestedCellDataHolder) adapter.cellDataHolders.get(this.position)).getBucketText();
            // This filtered holder replaces the one stored just above, so only this bucket's
            // selections remain on the page.
            MissionState.responseHolders.set(currentPage, new NestedResponseHolder(h, bucketPos, ComponentType.Checkbox));
            // Redraws the adapter's rows after the other buckets' selections were cleared.
            adapter.notifyDataSetChanged();
        } else {
            // Clearing neither filters other buckets nor redraws; it only resets this entry and
            // stores the list under this row's bucket.
            overallPosition = NestedExpandableCheckboxAdapter.getOverallPosition(adapter, Integer.valueOf(this.checkBox.getTag(R.string.tag_sg_radio_state).toString()).intValue(), Integer.valueOf(this.checkBox.getTag(R.string.tag_nested_cb_local_pos).toString()).intValue());
            selections = ((CheckboxResponseHolder)((NestedResponseHolder) MissionState.responseHolders.get(this.pageNum)).getResponseHolder()).getCheckSelections();
            selections.set(overallPosition, Boolean.valueOf(false));
            page = this.pageNum;
            ArrayList updatedSelections = selections;
            CheckboxResponseHolder checkboxResponseHolder = new CheckboxResponseHolder(updatedSelections);
            bucketText = ((NestedCellDataHolder) adapter.cellDataHolders.get(this.position)).getBucketText();
            MissionState.responseHolders.set(page, new NestedResponseHolder(checkboxResponseHolder, bucketText, ComponentType.Checkbox));
        }
    }
}
