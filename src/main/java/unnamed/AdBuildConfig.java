/*
 * Holds fixed build constants: debugging off, a release build type, one ad-source package name,
 * and the version code and name.
 */
package unnamed;

public final class AdBuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String GDT_SOURCE_PACKAGE = "com.talratra.guang.adsource.gdtsource";
  public static final int VERSION_CODE = 30931;
  public static final String VERSION_NAME = "3.9.3.1";
}
