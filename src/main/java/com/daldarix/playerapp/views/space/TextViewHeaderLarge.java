package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextViewHeaderLarge extends SpaceBoldTextView {
    public TextViewHeaderLarge(Context context) {
        super(context);
        // Keeps the current typeface and asks for its bold style; Android fakes bold when the face
        // has no bold variant.
        setTypeface(getTypeface(), Typeface.BOLD);
        // Runs after super, so this appearance's size and color replace any given in XML
        // attributes.
        setTextAppearance(context, android.R.style.TextAppearance_Large);
    }

    public TextViewHeaderLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextAppearance(context, android.R.style.TextAppearance_Large);
    }

    public TextViewHeaderLarge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextAppearance(context, android.R.style.TextAppearance_Large);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
