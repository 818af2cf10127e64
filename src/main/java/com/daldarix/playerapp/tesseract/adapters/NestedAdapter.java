/*
 * Abstract BaseAdapter subtype with no members of its own; NestedCheckboxAdapter extends it.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.widget.BaseAdapter;

public abstract class NestedAdapter extends BaseAdapter {
}
