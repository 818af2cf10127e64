package com.daldarix.playerapp.utils;

import com.daldarix.playerapp.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide settings. BASE_API is the server that HttpClient talks to: the JVM system property
 * "playerapp.host" when it is set, BuildConfig.HOST otherwise.
 */
public class GlobalConfig {
    public static final String BASE_API = System.getProperty("playerapp.host", BuildConfig.HOST);
    public static final String RESPONSE_TYPE = "application/json";
    public static final List<String> facebook_permissions = Arrays.asList("public_profile", "email");
    public static String facebookToken;
    public static ArrayList<Boolean> isHelpListExpanded;
}
