/*
 * Holds fixed compile-time constants: a debug flag set to false, a build type string, and an
 * analytics package name.
 */
package unnamed;

/**
 * 功能描述：广告配置信息
 */
public final class AdvertConfig {
	public final static boolean DEBUG = false;
	public final static String BUILD_TYPE = "release";
	public final static String ANALYTICS_PACKAGE = "com.sensorsdata.analytics.advert";

}
