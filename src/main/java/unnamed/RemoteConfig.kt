/*
 * Initializes the AppFacade layer with a config built from AccountHolder values, and requests a
 * session token whose result updates shared state. start, restart and enable each initialize the
 * facade with the same default config. restart then requests a token, while enable uses the core
 * initializer and creates the flag store. Every token response goes through handleResponse, which
 * notifies the listener, stores the token and login flag, copies the token and user id into
 * AccountHolder, and reports 200 or -1 to the caller's callback. isEnabled reads a stored flag and
 * creates the FlagStore on first use if enable has not run.
 */
package unnamed

import android.app.Application

import androidx.core.text.util.AESUtils

import com.pipi.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import org.json.JSONObject

object RemoteConfig {

    /**
     * Created by enable, or lazily by isEnabled; both build it from AccountHolder's device key.
     */
    private var prefs: FlagStore? = null
    /**
     * Starts empty and is replaced only by a 200 response; getToken turns a null token back into
     * an empty string.
     */
    private var storedToken: String? = ""
    /**
     * Defaults to true, so isLoggedIn reports true until a 200 response supplies its success
     * value.
     */
    private var loggedIn: Boolean = true
    private var listener: RemoteConfigListener? = null

    /** Told the outcome of each session (token) request. */
    fun setListener(listener: RemoteConfigListener?) {
        this.listener = listener
    }

    fun start() {
        val ju = AccountHolder
        // The application-level init runs before the full init that receives the config; restart
        // repeats this same pair before requesting a token.
        AppFacade.initApplication(ju.getApplication(), false)
        AppFacade.initFull(ju.getApplication(), defaultConfig())
    }

    fun getToken(): String {
        return storedToken ?: ""
    }

    private fun requestToken(y: Callback2<Int>? = null) {
        // Uses config id 2; the response lambda receives an ErrorInfo, which is handed to
        // handleResponse along with the caller's callback.
        AppFacade.setConfigId(2) {
            handleResponse(this@RemoteConfig, y, it)
        }
    }

    private fun defaultConfig(): AdConfig {
        return buildConfig(AccountHolder.getApplication())
    }

    /**
     * Builds a fresh AdConfig on each call from AccountHolder values; if application is null, the
     * app name is passed as null.
     */
    private fun buildConfig(application: Application?): AdConfig {
        return AdConfig.newBuilder().apply {
            AccountHolder.let { ju ->
                setAppId(ju.getUserId())
                setAppKey(StringCipher.encode(""))
                setDebug(true)
                setChannel(ju.getUserName())

                setLogEnabled(true)
                setTimeout(1)
                setPrivacyUrl(StringCipher.encode(""))
                setServerUrl(ju.getChannelId())
                setAppName(
                    application?.resources?.getString(R.string.app_name)
                )
                setIconUrl(StringCipher.encode(""))
                setRequestCode(162)
                setUnitId(StringCipher.encode(""))

                setPosId(StringCipher.encode(""))
                setSlotKey(StringCipher.encode(""))
                setAnalyticsTag("")

                setCacheEnabled(true)
                setVersion(ju.getAppVersion())
                setActivity(MainActivity::class.java)
                setSecret(ju.getSessionKey())
                // Both callback arguments are ignored, and the event only reaches onClosed, which
                // has an empty body.
                setCallback { _, _ ->
                    onClosed()
                }
                setFullScreen(true)
                setCacheEnabled(true)
                setFormat(StringCipher.encode(""))
                setBgColor("")
                setTextColor("")
                setHint("")
                setFontName("")
                setStyle("")
                setLabel("")
                setExtra(StringCipher.encode(""))
                setExtraKey("")
                setTag(StringCipher.encode(""))
                setDescription("")
            }
        }.build()
    }

    fun restart(y: Callback2<Int>? = null) {
        val ju = AccountHolder
        AppFacade.initApplication(ju.getApplication(), false)
        AppFacade.initFull(ju.getApplication(), defaultConfig())
        requestToken(y)
    }

    /**
     * Unlike start and restart, this passes true to initApplication and uses initCore; it also
     * replaces any FlagStore that already exists.
     */
    fun enable() {
        val ju = AccountHolder
        AppFacade.initApplication(ju.getApplication(), true)
        AppFacade.initCore(ju.getApplication(), defaultConfig())
        prefs = FlagStore(ju.getDeviceKey(), StringCipher.encode(""))
    }

    private fun onClosed() {
    }

    fun isEnabled(): Boolean {
        // Lazy creation lets isEnabled work even when enable was never called; the flag reads as
        // false if it was never stored.
        if (prefs == null) {
            prefs = FlagStore(AccountHolder.getDeviceKey(), StringCipher.encode(""))
        }
        return prefs!!.getFlag(
            StringCipher.encode(""), false
        )
    }

    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    private fun handleResponse(
        x: RemoteConfig,
        y: Callback2<Int>?,
        at: ErrorInfo
    ) {
        // The listener hears every response, failures included, before any state changes.
        listener?.onResult(at.code, at.token)
        // Only code 200 updates state; any other code leaves the token and login flag as they were
        // and reports -1.
        if (at.code == 200) {
            Tag.log(StringCipher.encode("") + at.success)
            // The login flag comes from the response's success field, so a 200 response can still
            // set it to false.
            loggedIn = at.success
            storedToken = at.token
            AccountHolder.let { ju ->
                val newToken = at.token
                val newSession = at.userId
                // The response's userId becomes AccountHolder's session id, and its token becomes
                // the account token.
                ju.setSessionId(newSession)
                ju.setAccountToken(newToken)
                Tag.logWithTag(StringCipher.encode("") + loggedIn)
                Tag.logWithTag(StringCipher.encode(""))
                // Builds a one-entry JSON object holding the user name and registers it as
                // analytics super properties.
                val jsonObject = JSONObject()
                ju.getChannelId()
                jsonObject.put(
                    StringCipher.encode(""), ju.getUserName()
                )
                AnalyticsManager.registerSuperProperties2(jsonObject)
            }
            // The callback receives 200 on success and -1 otherwise; a 500 response, for example,
            // yields -1.
            y?.call(200)
        } else {
            y?.call(-1)
        }
    }


    /**
     * Assembles a JSON object of account, network, OS, device and screen details under keys
     * produced by StringCipher.encode. The encrypted device id and the signature are filled in
     * only when isEnabled is true, and are empty strings otherwise.
     */
    private fun buildPayload(): JSONObject {
        // The timestamp is captured once so that the timestamp field and the signature are built
        // from the same value.
        val timestamp = System.currentTimeMillis()
        return JSONObject().apply {
            AccountHolder.let { ju ->
                put(StringCipher.encode(""), ju.getUserId())
                put(StringCipher.encode(""), ju.getUserId())
                put(
                    StringCipher.encode(""),
                    if (isEnabled()) AESUtils.encrypt(
                        DeviceInformation.getDeviceId()
                    ) else ""
                )
                put(StringCipher.encode(""), timestamp)
                put(
                    StringCipher.encode(""),
                    if (isEnabled()) AESUtils.generateSign(
                        timestamp,
                        StringCipher.encode("")
                    ) else ""
                )
                put(StringCipher.encode(""), StringCipher.encode(""))
                put(StringCipher.encode(""), StringCipher.encode(""))
                put(
                    StringCipher.encode(""), AppStats.networkType(ju.getDeviceKey())
                )
                put(
                    StringCipher.encode(""), AppStats.carrier(ju.getDeviceKey())
                )
                put(
                    StringCipher.encode(""), AppStats.carrier(ju.getDeviceKey()).toString()
                )
                put(
                    StringCipher.encode(""), AppStats.networkType(ju.getDeviceKey())
                )
                put(
                    StringCipher.encode(""), DeviceInformation.getOsVersion()
                )
                put(
                    StringCipher.encode(""), DeviceInformation.getOsVersion()
                )
                put(
                    StringCipher.encode(""), DeviceInformation.getModel()
                )
                put(
                    StringCipher.encode(""), DeviceInformation.getBrand()
                )
                put(
                    StringCipher.encode(""), AppStats.getBootTime()
                )
                put(StringCipher.encode(""), StringCipher.encode(""))
                put(StringCipher.encode(""), ju.getChannelId())
                put(StringCipher.encode(""), ju.getChannelId())
                put(StringCipher.encode(""), ju.getChannelId())
                put(StringCipher.encode(""), DeviceInformation.getModel())
                put(
                    StringCipher.encode(""),
                    DeviceInformation.getManufacturer()
                )
                put(
                    StringCipher.encode(""), DeviceInformation.getScreenWidth()
                )
                put(StringCipher.encode(""), DeviceInformation.getLanguage())
            }
        }
    }
}
