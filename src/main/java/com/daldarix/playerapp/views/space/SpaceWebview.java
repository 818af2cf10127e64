package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that shows a mission's rules; the page's own CSS sets the app's font.
 */
public class SpaceWebview extends WebView {

    public SpaceWebview(Context context) {
        super(context);
    }

    public SpaceWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
