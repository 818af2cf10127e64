package com.daldarix.playerapp.utils;

import android.util.Log;

/**
 * Log wrapper: verbose and info lines are written only in debug builds, errors always.
 */
public class Logger {
    public static void v(String tag, String message) {
        if (com.daldarix.playerapp.BuildConfig.DEBUG) Log.v(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (com.daldarix.playerapp.BuildConfig.DEBUG) Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
