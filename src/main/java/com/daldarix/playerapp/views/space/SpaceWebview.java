package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the app's html texts (the mission rules); the html sets the app's font itself.
 */
public class SpaceWebview extends WebView {

    public SpaceWebview(Context context) {
        super(context);
    }

    public SpaceWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
