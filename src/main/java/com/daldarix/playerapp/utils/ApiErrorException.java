package com.daldarix.playerapp.utils;

/**
 * Reported to Crashlytics when an API answered with a code other than 200.
 */
public class ApiErrorException extends Exception {
    public ApiErrorException(String apiName, int responseCode) {
        super(apiName + " answered " + responseCode);
    }
}
