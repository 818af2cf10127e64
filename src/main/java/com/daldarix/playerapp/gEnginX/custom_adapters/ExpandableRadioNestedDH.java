/*
 * Holds a single view reference, the nested content LinearLayout, with no behaviour.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.widget.LinearLayout;

class ExpandableRadioNestedDH {
    LinearLayout llNestedContent;

}
