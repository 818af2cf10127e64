/*
 * Text view that first gets whatever SpaceTextView sets up, then switches to the
 * FONT_TYPE_VERY_BOLD face.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.util.AttributeSet;

import com.daldarix.playerapp.managers.TypefaceManager;

/**
 * A SpaceTextView set in the bold face of the app's font (sourcesanspro_bold).
 */
public class SpaceBoldTextView extends SpaceTextView {
    public SpaceBoldTextView(Context context) {
        this(context, null);
    }

    public SpaceBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after SpaceTextView's constructor, so this typeface replaces any typeface set
        // there.
        setTypeface(TypefaceManager.getTypeface(context, TypefaceManager.FONT_TYPE_VERY_BOLD));
    }
}
