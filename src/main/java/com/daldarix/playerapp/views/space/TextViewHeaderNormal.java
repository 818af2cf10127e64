/*
 * Bold header text view that, unlike the large and medium headers, applies no text appearance, so
 * size and color stay as the parent and XML set them. Each constructor only switches the current
 * typeface to bold after the parent constructor runs.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextViewHeaderNormal extends SpaceBoldTextView {
    public TextViewHeaderNormal(Context context) {
        super(context);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public TextViewHeaderNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public TextViewHeaderNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
