package unnamed;

/**
 * 应用程序常量
 */
public final class AppConstants {

    /**
     * 调试标记
     */
    public static final boolean DEBUG = false;

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Luban 软件包名称
     */
    public static final String LUBAN_PACKAGE = "top.zibin.luban";

}
