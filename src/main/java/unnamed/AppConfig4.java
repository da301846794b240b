/*
 * Build constants: a release build with debugging off, plus the application identifier.
 */
package unnamed;

public final class AppConfig4 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalritro.pipi.wallpaper.utils";
  public static final String BUILD_TYPE = "release";
}
