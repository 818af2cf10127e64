package com.daldarix.playerapp.utils;

/**
 * Reported to Crashlytics when a call to an API failed without an answer; the failure is its cause.
 */
public class ApiFailureException extends Exception {
    public ApiFailureException(String apiName, Throwable cause) {
        super(apiName + " failed", cause);
    }
}
