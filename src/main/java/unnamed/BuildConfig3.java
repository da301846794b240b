/*
 * Compile-time constants for this module: a debug flag, the build type, a source package name, and
 * the version code and name.
 */
package unnamed;

public final class BuildConfig3 {
    public static final boolean DEBUG = false;
    public static final String SOURCE_PACKAGE = "com.example.adsource.kuaishousource";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 30930;
    public static final String VERSION_NAME = "3.9.3.0";
}
