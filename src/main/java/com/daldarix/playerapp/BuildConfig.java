package com.daldarix.playerapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.daldarix.playerapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1820;
  public static final String VERSION_NAME = "2.7.1";
  public static final String ENVIRONMENT = "PRODUCTION";
  public static final String HOST = "https://app.example/";
  public static final String APP_NAME = "Player App";
}
