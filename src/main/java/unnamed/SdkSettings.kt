package unnamed

/** The app's SDK parameters, set by MainApplication before anything else runs. */
object SdkSettings {
    private var debug = false
    private var mainActivityName = ""
    private var appName = ""
    private var appVersionCode = 0
    private var appVersion = ""
    private var channel = ""
    private var productId = ""
    private var wechatAppId = ""
    private var wechatAppSecret = ""
    private var qqAppId = ""
    private var adAppId = ""
    private var adAppKey = ""
    private var pushAppId = ""
    private var pushAppKey = ""
    private var statAppKey = ""
    private var shareAppId = ""
    private var shareAppKey = ""
    private var mapAppKey = ""
    private var mapSecret = ""
    private var serverHost = ""
    private var testServerHost = ""

    fun setDebug(value: Boolean) { debug = value }
    fun isDebug(): Boolean = debug

    fun setMainActivityName(value: String) { mainActivityName = value }
    fun getMainActivityName(): String = mainActivityName

    fun setAppName(value: String) { appName = value }
    fun getAppName(): String = appName

    fun setAppVersionCode(value: Int) { appVersionCode = value }
    fun getAppVersionCode(): Int = appVersionCode

    fun setAppVersion(value: String) { appVersion = value }
    fun getAppVersion(): String = appVersion

    fun setChannel(value: String) { channel = value }
    fun getChannel(): String = channel

    fun setProductId(value: String) { productId = value }
    fun getProductId(): String = productId

    fun setWechatAppId(value: String) { wechatAppId = value }
    fun getWechatAppId(): String = wechatAppId

    fun setWechatAppSecret(value: String) { wechatAppSecret = value }
    fun getWechatAppSecret(): String = wechatAppSecret

    fun setQqAppId(value: String) { qqAppId = value }
    fun getQqAppId(): String = qqAppId

    fun setAdAppId(value: String) { adAppId = value }
    fun getAdAppId(): String = adAppId

    fun setAdAppKey(value: String) { adAppKey = value }
    fun getAdAppKey(): String = adAppKey

    fun setPushAppId(value: String) { pushAppId = value }
    fun getPushAppId(): String = pushAppId

    fun setPushAppKey(value: String) { pushAppKey = value }
    fun getPushAppKey(): String = pushAppKey

    fun setStatAppKey(value: String) { statAppKey = value }
    fun getStatAppKey(): String = statAppKey

    fun setShareAppId(value: String) { shareAppId = value }
    fun getShareAppId(): String = shareAppId

    fun setShareAppKey(value: String) { shareAppKey = value }
    fun getShareAppKey(): String = shareAppKey

    fun setMapAppKey(value: String) { mapAppKey = value }
    fun getMapAppKey(): String = mapAppKey

    fun setMapSecret(value: String) { mapSecret = value }
    fun getMapSecret(): String = mapSecret

    fun setServerHost(value: String) { serverHost = value }

    fun setTestServerHost(value: String) { testServerHost = value }
    fun getTestServerHost(): String = testServerHost

    /** The app server's address every request starts with: the test server's when debugging. */
    fun getServerHost(): String = if (debug) testServerHost else serverHost
}
