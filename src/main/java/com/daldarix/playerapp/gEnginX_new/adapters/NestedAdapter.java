/*
 * Abstract BaseAdapter with no added members for subclasses to extend.
 */
package com.daldarix.playerapp.gEnginX_new.adapters;

import android.widget.BaseAdapter;

public abstract class NestedAdapter extends BaseAdapter {

}
