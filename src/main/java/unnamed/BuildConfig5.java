/*
 * Generated build constants for the library's release build. As static final values, they are
 * inlined at compile time into any code that reads them.
 */
package unnamed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig5 {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.talratra.guang.adsource.csjsource";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 30930;

  public static final String VERSION_NAME = "3.9.3.0";
}
