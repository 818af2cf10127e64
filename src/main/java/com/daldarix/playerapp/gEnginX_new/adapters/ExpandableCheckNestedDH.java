/*
 * Holds one LinearLayout reference, llNestedContent, for adapter code.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.LinearLayout;

class ExpandableCheckNestedDH {
    LinearLayout llNestedContent;
}
