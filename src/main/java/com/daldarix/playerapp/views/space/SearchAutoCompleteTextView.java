/*
 * An autocomplete text field that sets the typeface TypefaceManager returns for the argument 0 in
 * each of its three constructors, so instances from layouts and from code get the same font.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import com.daldarix.playerapp.managers.TypefaceManager;

public class SearchAutoCompleteTextView extends AppCompatAutoCompleteTextView{
    public SearchAutoCompleteTextView(Context context) {
        super(context);
        // Set after super so it replaces any typeface the parent constructor applied from
        // attributes.
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    public SearchAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    public SearchAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }
}
