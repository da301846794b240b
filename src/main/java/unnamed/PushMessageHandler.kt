/*
 * Turns JPush custom messages into app actions and answers two small questions for the push flow.
 * handleCustomMessage parses the extra JSON, reads a type and a message string, and logs both. It
 * then records a tracking event and hands the string to either the notification manager or the
 * widget helper. notifyMainActivities walks ActivityUtils' activity list and calls selectMainTab
 * on each MainActivity, and isPushIntent only reads boolean extras.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 极光推送自定义消息处理器。
 * 根据消息 extra 中的整型字段将自定义消息分发到对应模块处理，其他取值不做处理。
 */
object PushMessageHandler {

    var pendingRoute: String = Str.encode("")

    /**
     * 处理自定义消息，根据 type 分发到对应模块。
     *
     * @param context 上下文
     * @param message 极光推送自定义消息
     */
    @Throws(JSONException::class)
    fun handleCustomMessage(context: Context, message: CustomMessage) {
        var extras = message.extra
        // A null extra is turned into an empty string, so the single isEmpty check below returns
        // early for both null and "".
        if (extras == null) {
            extras = ""
        }
        if (TextUtils.isEmpty(extras)) {
            return
        }
        Tag.log(Str.encode("") + message)
        // Malformed extras make JSONObject throw JSONException, which reaches the caller as
        // declared. A missing type field gives 0, which matches neither branch, so nothing is
        // dispatched.
        val json = JSONObject(extras)
        val type = json.optInt(Str.encode(""), 0)
        val msg = json.optString(Str.encode(""))
        Tag.log(Str.encode("") + msg)
        if (TextUtils.isEmpty(msg)) {
            return
        }
        val msgStr = msg.toString()
        when (type) {
            1 -> {
                EventTracker.track(
                        Str.encode(""),
                        EventTracker.buildParams(Str.encode(""), Str.encode(""), Str.encode(""), Str.encode(""))
                )
                PushNotificationCustomManager.onMessage(context, msgStr)
            }
            2 -> {
                EventTracker.track(
                        Str.encode(""),
                        EventTracker.buildParams(Str.encode(""), Str.encode(""), Str.encode(""), Str.encode(""))
                )
                WidgetLaunchHelper.addWidgetFromJson(context, msgStr)
            }
        }
    }

    /**
     * 通知当前所有 MainActivity 实例刷新。
     */
    fun notifyMainActivities() {
        val activityList: List<Activity> = ActivityUtils.getActivityList()
        for (activity in activityList) {
            if (activity is MainActivity) {
                activity.selectMainTab()
            }
        }
    }

    /**
     * 判断 Intent 是否带有两个布尔标记中的任意一个。
     *
     * @param intent 待判断的 Intent
     * @return 任一标记为 true 时返回 true
     */
    fun isPushIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra(Str.encode(""), false) ||
                intent.getBooleanExtra(Str.encode(""), false)
    }
}
