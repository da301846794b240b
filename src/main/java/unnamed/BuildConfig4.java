/*
 * Fixed build constants for a release build: debugging off, plus the package id, build type,
 * version code and version name.
 */
package unnamed;

public final class BuildConfig4 {

  /** 调试模式开关 */
  public static final boolean DEBUG = false;

  /** 包名 */
  public static final String APPLICATION_ID = "com.talratra.guang.adsource.baidusource";

  /** 构建类型（如 release/debug） */
  public static final String BUILD_TYPE = "release";

  /** 版本号 */
  public static final int VERSION_CODE = 30931;

  /** 版本名称 */
  public static final String VERSION_NAME = "3.9.3.1";
}
