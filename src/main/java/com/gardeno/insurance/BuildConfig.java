package com.gardeno.insurance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gardeno.insurance";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.18";
  public static final int VERSION_CODE = 21818;
  public static final Boolean alpha_version = BuildConfig.DEBUG || BuildConfig.VERSION_NAME.endsWith("alpha");
}
