package com.example.myapplication;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.myapplication";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String UPDATE_TIME = "2026-05-24";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
