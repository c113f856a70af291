package com.api.stream;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.api.stream";
  @Deprecated
  public static final String APPLICATION_ID = "com.api.stream";
  public static final String BUILD_TYPE = "release_L";
  public static final String FLAVOR = "veinshine_L";
  public static final int VERSION_CODE = 1325;
  public static final String VERSION_NAME = "v1.3.25";
}
