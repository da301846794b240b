/*
 * Starts and configures the Sensors Data analytics SDK once per process, then wires hooks that
 * react to tracked events. `initialize` picks a debug or release server address and starts the
 * SDK. It then identifies the user and writes one-time profile properties. After that it registers
 * super properties and installs a listener and a track callback. The listener flushes the SDK
 * queue shortly after events whose name matches a configured substring. The callback, for two
 * configured event names, sends a GET request carrying the encrypted device id and the user id, at
 * most once per day-of-year value, then flushes. Shared state is the `initialized` flag plus
 * preference entries reached through `BitmapStore.prefs()`.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

object UserDataStore {

    /**
     * These values are computed once, when the object is first accessed; `initialize` chooses
     * between the two addresses by `AccountHolder.isDebug()`.
     */
    private val serverUrl = StringCipher.encode("");
    private val debugServerUrl = StringCipher.encode("");
    private val profileOnceKey = StringCipher.encode("");

    /**
     * Set only after the remote-config check passes, so later calls to `initialize` return early.
     */
    private var initialized = false

    /**
     * Exceptions are printed and swallowed, so the installation-tracking call that follows in
     * `initialize` still runs.
     */
    private fun trackFragmentScreen() {
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The URL is built from a debug- or release-dependent base, fixed segments, the AES-encrypted
     * device id and the raw user id; it is called only from `TrackEventCallback`.
     */
    private fun uploadDeviceInfo() {
        val uploadUrl = StringBuffer()
        if (AccountHolder.isDebug()) {
            uploadUrl.append(StringCipher.encode(""))
        } else {
            uploadUrl.append(StringCipher.encode(""))
        }
        uploadUrl.append(StringCipher.encode(""))
            .append(StringCipher.encode(""))
            .append(AESUtils.encrypt(DeviceInformation.deviceId()))
            .append(StringCipher.encode(""))
            .append(AccountHolder.userId())
        val okHttpRequest = NetRequestBuilder(System.currentTimeMillis().toString()).buildGetRequest(uploadUrl.toString())
        // `enqueue` sends the request on OkHttp's background dispatcher, so this returns at once,
        // and each call builds a new client.
        OkHttpClient.Builder().build().newCall(okHttpRequest).enqueue(UploadCallback())
    }

    private fun setUserProfileOnce() {
        // A missing key defaults to true, so the first run sends the profile. The flag is written
        // false before the SDK call, so a failure afterwards is not retried on later runs.
        val isFirst =BitmapStore.prefs().getBoolean(profileOnceKey, true)
        if (isFirst) {
            BitmapStore.prefs().put(profileOnceKey, false)
            val properties = JSONObject()
            properties.put(StringCipher.encode(""), AccountHolder.userId())
            properties.put(StringCipher.encode(""), AccountHolder.accountName())
            properties.put(StringCipher.encode(""), AppUtils.getAppName())
            properties.put(StringCipher.encode(""), AppUtils.getAppVersionCode().toString())
            // The version code is stored twice, once as a string and once as a number, and the
            // same pattern appears in `initSuperProperties`.
            properties.put(StringCipher.encode(""), AppUtils.getAppVersionCode())
            properties.put(StringCipher.encode(""), StringCipher.encode(""))
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }

    private fun buildDistinctId(): String {
        val builder = StringBuffer()
        // If `convertString` gives a non-empty value, the id is that value followed by the device
        // id. For example, "42" and "abc" give "42abc". Otherwise the id is the raw user id, a
        // fixed segment and the device id.
        if (!TextUtils.isEmpty(AppFacade.convertString(AccountHolder.userId()))) {
            builder.append(AppFacade.convertString(AccountHolder.userId()))
            builder.append(DeviceInformation.deviceId())
        } else {
            builder.append(AccountHolder.userId())
            builder.append(StringCipher.encode(""))
            builder.append(DeviceInformation.deviceId())
        }
        return builder.toString()
    }

    /**
     * The SDK attaches the registered super properties to each later event. The object is rebuilt
     * on every call.
     */
    private fun initSuperProperties() {
        val properties = JSONObject()
        properties.put(StringCipher.encode(""), AccountHolder.userId())
        properties.put(StringCipher.encode(""), AccountHolder.accountName())
        properties.put(StringCipher.encode(""), AccountHolder.channel())
        properties.put(StringCipher.encode(""), AccountHolder.accountName())
        properties.put(StringCipher.encode(""), false)
        properties.put(StringCipher.encode(""), AccountHolder.userId())
        properties.put(StringCipher.encode(""), AppUtils.getAppVersionCode().toString())
        properties.put(StringCipher.encode(""), AppUtils.getAppVersionCode())
        properties.put(StringCipher.encode(""), 162)
//        属性注册
        registerSuperProperties2(properties)
    }

    private fun addTrackEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(FlushListener())
    }

    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(buildDistinctId())
    }

    private fun setTrackEventCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(TrackEventCallback())
    }

    private class UploadCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Logger.log(StringCipher.encode(""), StringCipher.encode(""))
        }

        override fun onResponse(call: Call, response: Response) {
            Logger.log(StringCipher.encode(""), StringCipher.encode("") +
                response.code + StringCipher.encode("") + response.message + "}")
        }
    }

    private class FlushListener : SAEventListener {
        override fun login() {
        }

        override fun logout() {
        }

        /**
         * `optString` returns an empty string for a missing key, so `name` is non-null whenever
         * `eventObject` is.
         */
        override fun trackEvent(eventObject: JSONObject?) {
            val name= eventObject?.optString(StringCipher.encode(""))
            if (eventObject != null  && name!=null && StringMatcher.contains(name,StringCipher.encode(""))) {
                // Each matching event posts its own flush to the main thread 1000 ms later.
                Handler(Looper.getMainLooper()).postDelayed({
                    flushSensors()
                }, 1000)
            }

        }

        override fun identify() {
        }

        override fun resetAnonymousId() {
        }

        private fun flushSensors() {
            SensorsDataAPI.sharedInstance().flush()
        }
    }


    fun registerSuperProperties2(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
    }

    fun initialize(ctx: Context) {
        // The flag is not set when remote config is disabled, so a later call can still initialize
        // once it is enabled.
        if (!RemoteConfig.isEnabled() || initialized) {
            return
        }
        initialized = true

        val url = if (AccountHolder.isDebug()) {
            debugServerUrl
        } else {
            serverUrl
        }
        val saConfigOptions = SAConfigOptions(url)
        // 开启 AutoTrack 采集点击事件
        saConfigOptions.enableHeatMap(true)
        // 开启 AutoTrack 及 Log
        saConfigOptions.setAutoTrackEventType(11).enableLog(AccountHolder.isDebug())


        //初始化 SDK
        SensorsDataAPI.startWithConfigOptions(ctx, saConfigOptions)

        //用户关联
        identifyUser()

        SensorsDataAPI.sharedInstance().enableLog(AccountHolder.isDebug())

        //用户属性设置
        setUserProfileOnce()

        //数据埋点通用属性
        initSuperProperties()
        addTrackEventListener()
        setTrackEventCallback()
        trackFragmentScreen()
        SensorsDataAPI.sharedInstance().trackInstallation(StringCipher.encode(""))

    }
    /**
     * Every branch returns true, so no event is suppressed; the callback only triggers side
     * effects.
     */
    private class TrackEventCallback : SensorsDataTrackEventCallBack {
        override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
            if (eventName != null && (eventName == StringCipher.encode("") || eventName == StringCipher.encode(""))) {
                // 每天只上报一次
                if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ==
                    BitmapStore.prefs().getInt(StringCipher.encode(""),0)
                ) {
                    return true
                }
                // The day is recorded before the upload starts, so a failed upload is not retried
                // that day.
                BitmapStore.prefs().put(StringCipher.encode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                UserDataStore.uploadDeviceInfo()
                // A flush is posted to the main thread 300 ms after the upload is enqueued.
                Handler(Looper.getMainLooper()).postDelayed({
                    flushSensors()
                }, 300)

            }
            return true
        }

        private fun flushSensors() {
            SensorsDataAPI.sharedInstance().flush()
        }
    }
}
