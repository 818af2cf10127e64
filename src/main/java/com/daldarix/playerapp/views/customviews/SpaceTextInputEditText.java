/*
 * Text input field that draws in the typeface TypefaceManager gives for index 0, and gives up
 * focus when the back key is released before the input method sees it.
 */
package com.daldarix.playerapp.views.customviews;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.daldarix.playerapp.managers.TypefaceManager;

public class SpaceTextInputEditText extends TextInputEditText {

    public SpaceTextInputEditText(Context context) {
        super(context);
        // Set after super so it replaces any typeface the XML attributes or style applied; the
        // other two constructors do the same.
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    public SpaceTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    public SpaceTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TypefaceManager.getTypeface(context, 0));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Returning false leaves the back release unconsumed, so the input method still gets it
        // after focus is cleared; key-down and other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.clearFocus();
            return false;
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
