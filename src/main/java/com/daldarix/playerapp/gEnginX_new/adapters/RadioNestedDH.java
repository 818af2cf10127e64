package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.LinearLayout;

import com.daldarix.playerapp.views.space.SpaceTextView;

/**
 * View holder for a nested radio row: header text and content container.
 */
class RadioNestedDH {
    SpaceTextView stvNestedHeader;
    LinearLayout llNestedContent;
}
