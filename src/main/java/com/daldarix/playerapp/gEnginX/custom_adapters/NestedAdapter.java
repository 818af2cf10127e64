/*
 * Abstract BaseAdapter subclass that declares no members beyond those it inherits.
 */
package com.daldarix.playerapp.gEnginX.custom_adapters;

import android.widget.BaseAdapter;

public abstract  class NestedAdapter extends BaseAdapter {
}
