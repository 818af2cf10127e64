/*
 * Shared default values for the showcase view, kept as public static fields that are not final.
 */
package com.daldarix.playerapp.views.showcase_view.utils;

import android.graphics.Color;

public class Constants {

    /**
     * ARGB value with zero RGB, so it is black at partial opacity.
     */
    public static int DEFAULT_MASK_COLOR = 0x70000000;
    public static int DEFAULT_DOT_SIZE = 55;
    public static int DEFAULT_TARGET_PADDING = 10;
    public static long DEFAULT_FADE_DURATION = 700;
    public static long DEFAULT_DELAY_MILLIS = 0;
    public static int DEFAULT_COLOR_TEXTVIEW_INFO = Color.BLACK;
}
