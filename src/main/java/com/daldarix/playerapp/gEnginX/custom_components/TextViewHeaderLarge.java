package com.daldarix.playerapp.gEnginX.custom_components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.daldarix.playerapp.views.space.SpaceBoldTextView;

/**
 * Bold header text view that uses the platform's large text appearance.
 */
public class TextViewHeaderLarge extends SpaceBoldTextView {

    public TextViewHeaderLarge(Context context) {
        super(context);
        // Every constructor applies the large appearance and then the same bold typeface (the
        // appearance resets it), so views built in code and views inflated from layout XML look alike.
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

    public TextViewHeaderLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = getTypeface();
        setTextAppearance(context, android.R.style.TextAppearance_Large);
        setTypeface(typeface, Typeface.BOLD);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
