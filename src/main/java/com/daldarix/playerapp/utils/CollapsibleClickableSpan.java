package com.daldarix.playerapp.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * The "show more" / "show less" link of a collapsible text; underlined or not as asked.
 */
public abstract class CollapsibleClickableSpan extends ClickableSpan {
    private final boolean underline;

    public CollapsibleClickableSpan(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
