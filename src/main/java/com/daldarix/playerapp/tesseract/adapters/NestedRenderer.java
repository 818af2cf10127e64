package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.data_holders.NestedDataHolder;

/**
 * Draws a nested (bucketed) radio or checkbox question: one expandable group per bucket, with the
 * adapter that matches the nested component type.
 */
public class NestedRenderer {

    public static ExpandableListView getNestedView(Context context) {
        // The list sits in the page's scroll view, so it measures to the full height of its rows
        // (as ExpandableHeightGridView does) rather than to one row.
        ExpandableListView expandableListView = new ExpandableListView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        expandableListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return expandableListView;
    }

    public static void applyPropertiesToNestedView(Context context, ExpandableListView nestedView,
                                                   MissionStateInterface missionState, int page,
                                                   NestedDataHolder nestedDataHolder,
                                                   PenetratorInterface penetratorInterface) {
        if (nestedDataHolder.getNestedComponentType() == ComponentType.RadioButton) {
            nestedView.setAdapter(new NestedExpandableRadioAdapter(nestedDataHolder.getNestedCellDataHolders(),
                    context, missionState, page, penetratorInterface));
        } else {
            nestedView.setAdapter(new NestedExpandableCheckboxAdapter(nestedDataHolder.getNestedCellDataHolders(),
                    context, missionState, page));
        }
    }
}
