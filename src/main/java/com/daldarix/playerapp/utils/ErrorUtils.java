/*
 * Maps an HTTP status code, or an exception thrown by a network call, to a fixed English message
 * for the user. The most specific cases are checked first, and a generic text is the fallback.
 */
package com.daldarix.playerapp.utils;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Turns an HTTP status code or a network failure into a message for the user.
 */
public class ErrorUtils {
    public static String getErrorMessageOnResponse(int code) {
        // For example, 403 gives the session text, 500 or 503 the server text, and 400 falls
        // through to the generic text with the code in it.
        if (code == 401 || code == 403) return "Your session has expired. Please log in again.";
        if (code == 404) return "The requested item was not found.";
        if (code >= 500) return "The server is having trouble. Please try again later.";
        return "Something went wrong (error " + code + "). Please try again.";
    }

    public static String getErrorMessageOnResponse(int code, Context context) {
        return getErrorMessageOnResponse(code);
    }

    public static String getErrorMessageOnFailure(Throwable t) {
        // SocketTimeoutException is a subclass of IOException, so it must be tested first or the
        // timeout text could never be returned.
        if (t instanceof SocketTimeoutException) return "The server took too long to answer. Please try again.";
        if (t instanceof IOException) return "Could not reach the server. Please check your internet connection.";
        return "Something went wrong. Please try again.";
    }

    public static String getErrorMessageOnFailure(Throwable t, Context context) {
        return getErrorMessageOnFailure(t);
    }
}
