/*
 * Fixed constants for the support library's release build, with its package name and version.
 */
package unnamed;

public final class SupportBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.talratra.guang.support";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 31003;
  public static final String VERSION_NAME = "3.10.0.3";
}
