/*
 * Pairs a nested header text view with its nested content layout.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.LinearLayout;

import com.daldarix.playerapp.views.space.SpaceTextView;

class CheckNestedDH {
    SpaceTextView stvNestedHeader;
    LinearLayout llNestedContent;
}
