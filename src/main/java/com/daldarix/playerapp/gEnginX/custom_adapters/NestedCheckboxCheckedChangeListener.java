/*
 * Turns a nested checkbox's checked state into edits of the page's shared check-selection list in
 * MissionState. Checking sets the box's entry and flags the page as holding a response. It then
 * clears every entry outside this listener's bucket and redraws the adapter, so selections stay
 * confined to one bucket. Unchecking clears the entry and drops the holding flag once no entry is
 * set.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX.MissionState;
import com.daldarix.playerapp.gEnginX.response_holders.CheckboxResponseHolder;

import java.util.ArrayList;
import java.util.Collections;

class NestedCheckboxCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NestedCheckboxAdapter adapter;
    final CheckBox checkBox;
    /**
     * Key into MissionState.nestedResponseHolders; its holder must wrap a CheckboxResponseHolder
     * or the casts below throw.
     */
    final int pageNum;
    /**
     * Bucket index this checkbox belongs to, compared against adapter.getBucketPosition when
     * filtering.
     */
    final int position;

    NestedCheckboxCheckedChangeListener(NestedCheckboxAdapter adapter, CheckBox checkBox, int pageNum, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.pageNum = pageNum;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (b) {
            // Both tags must hold integer text; a missing tag or a non-numeric value throws before
            // any state changes. The adapter maps the pair to an index in the flat selection list.
            int overAllPosition = adapter.getOverallPosition(
                    Integer.valueOf(checkBox.getTag(R.string.tag_sg_radio_state).toString()),
                    Integer.valueOf(checkBox.getTag(R.string.tag_nested_cb_local_pos).toString()));
            ArrayList<Boolean> bList = ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).getCheckSelections();
            bList.set(overAllPosition, true);
            ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).setCheckSelections(bList);
            MissionState.nestedResponseHolders.get(pageNum).setHoldingResponse(true);

            // Keep only the selections that belong to this bucket
            ArrayList<Boolean> finalBoolList = new ArrayList<>(Collections.nCopies(bList.size(), false));
            // Example: buckets [0,0,1,1], selections [T,F,T,F], position 1 checking index 3 gives
            // [T,F,T,T] and then [F,F,T,T].
            for (int i = 0; i < bList.size(); i++) {
                int bucketPosition = adapter.getBucketPosition(i);
                if (bucketPosition == position) finalBoolList.set(i, bList.get(i));
                else {
                    finalBoolList.set(i, false);
                }
            }
            ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).setCheckSelections(finalBoolList);

            // Redraw so checkboxes in other buckets show the cleared entries.
            adapter.notifyDataSetChanged();
        } else {
            int overAllPosition = adapter.getOverallPosition(
                    Integer.valueOf(checkBox.getTag(R.string.tag_sg_radio_state).toString()),
                    Integer.valueOf(checkBox.getTag(R.string.tag_nested_cb_local_pos).toString()));
            ArrayList<Boolean> bList = ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).getCheckSelections();
            bList.set(overAllPosition, false);
            ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).setCheckSelections(bList);
            bList = ((CheckboxResponseHolder) MissionState.nestedResponseHolders.get(pageNum).getResponseHolder()).getCheckSelections();
            // The holding flag is cleared only when no entry in the whole list remains true.
            if (Collections.frequency(bList, true) == 0) {
                MissionState.nestedResponseHolders.get(pageNum).setHoldingResponse(false);
            }
        }

    }
}
