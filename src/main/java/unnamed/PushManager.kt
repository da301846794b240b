/*
 * Wraps the JPush SDK for the app. initPush grants collection consent, disables location services,
 * initializes the SDK and clears the badge. It reports the registration ID through ReportTracker
 * unless a stored preference flag is already true, and PushFlagCallback stores true after a
 * successful report. Tag requests also go through ReportTracker, and disablePush withdraws consent
 * and auto-wakeup.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object PushManager {

    /**
    * 上报用户推送信息
    */
    fun reportUserInfo(adCode: String, location: String = "") {
        // Both keys come from StringCipher.encode. Location defaults to empty, which is what
        // initPush relies on when it passes only the registration ID as adCode.
        val params = JSONObject().apply {
            put(StringCipher.encode(""), adCode)
            put(StringCipher.encode(""), location)
        }
        ReportTracker()
            .reportPushInfo(params, PushFlagCallback())
    }

    /**
     * 初始化推送
     */
    fun initPush(context: Context) {
        //极光初中化极光推送SDK
        JCollectionAuth.setAuth(context, true)
        // Location-based services in the SDK core are switched off before the SDK is initialized.
        JCoreInterface.setImLBSEnable(context, false)
        JPushInterface.setDebugMode(AccountHolder.isDebug())
        JPushInterface.init(context.applicationContext)

        val registrationId = JPushInterface.getRegistrationID(context)
        val isReport = BitmapStore.prefs().getBoolean(StringCipher.encode(""), false)
        Tag.log(StringCipher.encode("") + registrationId)
        // Resets the app badge count to 0 on every initPush call.
        JPushInterface.setBadgeNumber(context.applicationContext, 0) //清除小红点

        // Reports only when the SDK already has a registration ID and the flag is false. An empty
        // ID means no report during this call.
        if (!TextUtils.isEmpty(registrationId) && !isReport) {
            reportUserInfo(registrationId)
        }
    }

    /**
     * 添加标签
     */
    fun addTags(context: Context, tags: Set<String>) {
        // 1 is passed as the sequence argument of JPushInterface.addTags.
        JPushInterface.addTags(context, 1, tags)
    }

    /**
     * 为用户添加标签
     */
    fun addTag(context: Context, tag: String) {
        addTags(context, LinkedHashSet<String>().apply {
            add(tag)
        })
    }

    /**
     * 请求标签，成功时以空集合回调
     */
    fun fetchTags(context: Context, callback: (MutableSet<String>) -> Unit) {
        val rId = JPushInterface.getRegistrationID(context)
        // Without a registration ID, no request is made and the callback is never invoked.
        if (TextUtils.isEmpty(rId)) {
            return
        }
        ReportTracker()
            .requestPushTags(PushTagsCallback(callback))
    }

    /*
    * 禁用推送
    * */
    fun disablePush(context: Context) {
        JCollectionAuth.setAuth(context, false)
        JCollectionAuth.enableAutoWakeup(context, false)
    }

    private class PushTagsCallback(val callback: (MutableSet<String>) -> Unit) : AbResponseListener.JsonCallback {

        override fun onSuccess(t: JSONObject?) {
            Tag.log(StringCipher.encode(""))
            val tagSet = mutableSetOf<String>()
            callback(tagSet)
        }

        /**
         * Failures are dropped silently, so the caller's callback never runs.
         */
        override fun onFailure(json: JSONObject?) {
        }
    }

    private class PushFlagCallback() : AbResponseListener.JsonCallback {

        override fun onSuccess(t: JSONObject?) {
            Tag.log(StringCipher.encode(""))
            // After a successful report, true is persisted in BitmapStore's preferences under this
            // encoded key.
            BitmapStore.prefs().put(StringCipher.encode(""),true)
        }

        override fun onFailure(json: JSONObject?) {
        }
    }
}
