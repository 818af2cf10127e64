/*
 * Large bold header text view: each constructor runs the parent's setup, then applies the
 * platform's large text appearance and applies the typeface again in bold.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextViewHeaderLarge extends SpaceBoldTextView {
    public TextViewHeaderLarge(Context context) {
        super(context);
        // The typeface is read before the appearance is applied so that the parent's typeface
        // survives it; bold is set afterwards because the appearance can reset the style.
        Typeface typeface = getTypeface();
        setTextAppearance(context, android.R.style.TextAppearance_Large);
        setTypeface(typeface, Typeface.BOLD);
    }

    public TextViewHeaderLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = getTypeface();
        setTextAppearance(context, android.R.style.TextAppearance_Large);
        setTypeface(typeface, Typeface.BOLD);
    }

    public TextViewHeaderLarge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface typeface = getTypeface();
        setTextAppearance(context, android.R.style.TextAppearance_Large);
        setTypeface(typeface, Typeface.BOLD);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
