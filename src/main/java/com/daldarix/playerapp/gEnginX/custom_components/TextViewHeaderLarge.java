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
        // Every constructor applies the same bold typeface and then the large appearance, so views
        // built in code and views inflated from layout XML look alike.
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextAppearance(context, android.R.style.TextAppearance_Large);
    }

    public TextViewHeaderLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextAppearance(context, android.R.style.TextAppearance_Large);
    }

    public TextViewHeaderLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextAppearance(context, android.R.style.TextAppearance_Large);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
