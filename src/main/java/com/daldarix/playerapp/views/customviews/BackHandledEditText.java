package com.daldarix.playerapp.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.daldarix.playerapp.DaldarixApplication;

/**
 * EditText that drops its focus when Back is released, before the keyboard sees the key. Every
 * constructor applies the app's regular typeface, whichever inflation path builds the view.
 */
public class BackHandledEditText extends EditText {

    public BackHandledEditText(Context context) {
        super(context);
        setTypeface();
    }

    public BackHandledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface();
    }

    public BackHandledEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface();
    }

    /**
     * Only the Back release clears focus. The press and all other keys go on without it.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //here we check for back key release and drop the focus
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // User has pressed Back key. So hide the keyboard
            clearFocus();
            // let the event continue to the IME
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setTypeface() {
        setTypeface(DaldarixApplication.regularTypeface);
    }
}
