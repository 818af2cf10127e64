/*
 * Text input layout that sets the index-0 typeface from TypefaceManager on itself in each
 * constructor and restyles any error text through TypefaceManager.getCustomFontCS before showing
 * it.
 */
package com.daldarix.playerapp.views.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import com.daldarix.playerapp.managers.TypefaceManager;

public class SpaceTextInputLayout extends TextInputLayout {

    public SpaceTextInputLayout(Context context) {
        super(context);
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    public SpaceTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    public SpaceTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        // Every error passes through getCustomFontCS with index 0, so callers hand in plain text;
        // what a null error turns into depends on getCustomFontCS.
        super.setError(TypefaceManager.getCustomFontCS(getContext(), error, 0));
    }
}
