/*
 * Edit field that applies TypefaceManager's FONT_TYPE_NORMAL face. Both shorter constructors chain
 * into the three-argument one, which sets the face after styling.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.daldarix.playerapp.managers.TypefaceManager;

/**
 * Text field in the regular face of the app's font.
 */
public class SpaceEditText extends AppCompatEditText {

    public SpaceEditText(Context context) {
        this(context, null);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        // appcompat's editTextStyle keeps the theme's text-field background and focus behaviour;
        // passing 0 would apply no default style.
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public SpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceManager.getTypeface(context, TypefaceManager.FONT_TYPE_NORMAL));
    }
}
