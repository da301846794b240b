package unnamed;

/**
 * 工程元数据常量集合
 */
public final class LibraryInfo {

	/** 是否为调试版本 */
	public static final boolean DEBUG = false;

	/** 库版本号 */
	public static final String LIB_VERSION = "1.3.5";

	/** 核心版本号 */
	public static final String CORE_VERSION = "2.2.8";

	/** 构建类型 */
	public static final String BUILD_TYPE = "release";

	/** 构建版本号 */
	public static final int VERSION_CODE = 135;

	/** 包名 */
	public static final String PACKAGE_NAME = "dev.utils";

	/** 构建序列号 */
	public static final int BUILD_NUMBER = 228;

}
