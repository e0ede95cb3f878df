package com.talsavia.jtsmith;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talsavia.jtsmith.cns";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cns";
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "1.1.3";
  public static final String BASE_URL = "https://api.company.example/";
  public static final String PATH = "AppMgrAPI";
  public static final String ClientId = "7";
  public static final String JT_URL = "https://www.company.example/";
}
