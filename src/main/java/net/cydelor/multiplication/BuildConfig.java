package net.cydelor.multiplication;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.cydelor.multiplication";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3300002;
  public static final String VERSION_NAME = "3.30.0";
}
