/*
 * Groups two view references: a nested content LinearLayout and a header SpaceTextView.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.widget.LinearLayout;

import com.daldarix.playerapp.views.space.SpaceTextView;

class CheckNestedDH {
    LinearLayout llNestedContent;
    SpaceTextView stvNestedHeader;

}
