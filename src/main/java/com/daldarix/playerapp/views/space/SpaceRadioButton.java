/*
 * Subclasses AppCompatRadioButton and forwards each of its three constructors unchanged, with no
 * fields, styling or behavior of its own, so it acts exactly like its parent.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class SpaceRadioButton extends AppCompatRadioButton {

    public SpaceRadioButton(Context context) {
        super(context);
    }

    public SpaceRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
