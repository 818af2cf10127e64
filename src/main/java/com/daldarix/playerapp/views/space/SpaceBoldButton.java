/*
 * Button that takes the FONT_TYPE_VERY_BOLD typeface from TypefaceManager. Both shorter
 * constructors funnel into the three-argument one, which sets the face after the default button
 * style is applied.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.daldarix.playerapp.managers.TypefaceManager;

/**
 * Button in the bold face of the app's font (sourcesanspro_bold).
 */
public class SpaceBoldButton extends AppCompatButton {

    public SpaceBoldButton(Context context) {
        this(context, null);
    }

    public SpaceBoldButton(Context context, AttributeSet attrs) {
        // Passing appcompat's buttonStyle rather than 0 keeps the theme's button look; 0 would
        // apply no default style.
        this(context, attrs, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public SpaceBoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceManager.getTypeface(context, TypefaceManager.FONT_TYPE_VERY_BOLD));
    }
}
