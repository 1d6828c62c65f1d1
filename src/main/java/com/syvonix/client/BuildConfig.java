package com.syvonix.client;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.syvonix.client";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "7.05400";

  public static final int VERSION_CODE = 70540000;

  public static final boolean DEVELOPMENT_MODE = false;

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;

  public static final boolean IS_HERMES_ENABLED = true;
}
