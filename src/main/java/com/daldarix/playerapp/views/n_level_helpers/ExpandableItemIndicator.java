package com.daldarix.playerapp.views.n_level_helpers;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.daldarix.playerapp.R;

/**
 * The chevron of a group row: up when the group is expanded, down when it is collapsed.
 */
public class ExpandableItemIndicator extends AppCompatImageView {
    public ExpandableItemIndicator(Context context) {
        super(context);
        setExpandedState(false, false);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpandedState(false, false);
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        setImageResource(isExpanded ? R.drawable.ic_chevron_up_grey : R.drawable.ic_chevron_down_grey);
    }
}
