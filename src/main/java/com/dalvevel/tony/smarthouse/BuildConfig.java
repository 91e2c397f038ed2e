package com.dalvevel.tony.smarthouse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalvevel.tony.smarthouse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "onecam";
  public static final int VERSION_CODE = 1104;
  public static final String VERSION_NAME = "2.1.45";
}
