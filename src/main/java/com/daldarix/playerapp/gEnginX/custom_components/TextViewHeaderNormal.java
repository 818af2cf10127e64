/*
 * Header text view that keeps the parent's size and appearance and only switches the parent's
 * typeface to its bold style. It does this in all three constructors, so views built in code and
 * views inflated from layout XML match.
 */
package com.daldarix.playerapp.gEnginX.custom_components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.daldarix.playerapp.views.space.SpaceBoldTextView;

public class TextViewHeaderNormal extends SpaceBoldTextView {

    public TextViewHeaderNormal(Context context) {
        super(context);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public TextViewHeaderNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public TextViewHeaderNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    /**
     * Hands drawing straight to the parent with no extra steps.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
