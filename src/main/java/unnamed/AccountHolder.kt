package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * The app's identity for its SDKs: the application, the product id and keys of [AppConfig3], the channel,
 * version and debug flag of [SdkSettings], and the id and token the account SDK hands back.
 */
object AccountHolder {
    private lateinit var app: Application
    private lateinit var config: AppConfig3
    private var sessionId = ""
    private var accountToken = ""

    fun init(application: Application, config: AppConfig3) {
        app = application
        this.config = config
    }

    val instance: AccountHolder
        get() = this

    @get:JvmName("application")
    val application: Application
        get() = app

    fun getApplication(): Application = app

    @get:JvmName("context")
    val context: Context
        get() = app

    fun getContext(): Context = app

    fun getApplicationContext(): Context = app.applicationContext

    val appContext: Context
        get() = app.applicationContext

    /* The product id (AppConfig3.prdId), under the names the callers use. */
    @get:JvmName("userIdValue")
    val userId: String
        get() = config.prdId

    fun userId(): String = config.prdId

    fun getUserId(): String = config.prdId

    fun getUid(): String = config.prdId

    val mobile: String
        get() = config.prdId

    /* The distribution channel, under the names the callers use. */
    val channel: String
        get() = SdkSettings.getChannel()

    fun channel(): String = SdkSettings.getChannel()

    val channelCode: String
        get() = SdkSettings.getChannel()

    fun accountName(): String = SdkSettings.getChannel()

    fun getUserName(): String = SdkSettings.getChannel()

    fun getChannelId(): String = SdkSettings.getChannel()

    @get:JvmName("appVersionValue")
    val appVersion: String
        get() = SdkSettings.getAppVersion()

    fun getAppVersion(): String = SdkSettings.getAppVersion()

    val appKey: String
        get() = config.umengAppKey

    val pushSecret: String
        get() = config.umengAppSecret

    /** The id the account SDK gave this user with its token. */
    val accountId: String
        get() = sessionId

    fun setSessionId(id: String) {
        sessionId = id
    }

    fun setAccountToken(token: String) {
        accountToken = token
    }

    fun getSessionKey(): String = accountToken

    /** The application context, as RemoteConfig hands it to FlagStore and AppStats. */
    fun getDeviceKey(): Context = app

    fun isDebug(): Boolean = SdkSettings.isDebug()

    fun isDebugEnabled(): Boolean = isDebug()

    fun isDebugMode(): Boolean = isDebug()

    fun isTestEnvironment(): Boolean = isDebug()

    @get:JvmName("logEnabled")
    val isLogEnabled: Boolean
        get() = isDebug()

    fun isLogEnabled(): Boolean = isDebug()

    val sessionState: SessionManager
        get() = SessionManager

    val isLoggedIn: Boolean
        get() = SessionManager.isLoggedIn()

    fun isPrivacyConfirmed(): Boolean = AppFacade.isPrivacyConfirmed()

    /** Fetches the user's info again (VIP state…); the answer is posted as a UserInfoEvent. */
    fun refreshUserInfo(activity: Activity) {
        AppStateManager.fetchUserInfo()
    }

    fun onWindowFocused(activity: Activity) = refreshUserInfo(activity)
}
