/*
 * Handles app launches from a home-screen widget. A boolean extra marks such intents.
 * openPageFromIntent reads a JSON payload from the incoming intent to choose and start the target
 * page. addWidgetFromJson passes a parsed payload to the manager that updates all widgets.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** 从桌面小组件点击打开 App 时的入口工具：封装 Intent 解析与页面跳转逻辑。 */
object WidgetLaunchHelper {

    @JvmField
    val EXTRA_FROM_WIDGET = StringCipher.encode("")

    /** 检定 Intent 是否来自桌面小组件点击 */
    fun isLaunchedFromWidget(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
    }

    /**
     * 从 Intent 中解析页面并跳转。
     * 若目标为 MAIN 且 MainActivity 已可见，先通知刷新。
     */
    fun openPageFromIntent(activity: Activity, intent: Intent) {
        val json = intent.getStringExtra(StringCipher.encode(""))
        // A missing extra, malformed JSON, a null bean and a null targetPageTag all fall back to
        // MAIN, and any exception from parsing is swallowed.
        val targetPage = try {
            val bean = GsonUtils.fromJson(json, WidgetCustomBean::class.java)
            bean?.targetPageTag
        } catch (_: Exception) {
            null
        } ?: PageTag.MAIN // 解析失败或目标为空时默认 MAIN

        // 若目标为 MAIN 且 MainActivity 已可见，通知刷新
        if (targetPage == PageTag.MAIN && MainActivity.isInitialized()) {
            PushMessageHandler.notifyMainActivities()
        }

        val pageIntent = PageIntentFactory.createPageIntent(activity, targetPage.id)
        pageIntent.putExtra(EXTRA_FROM_WIDGET, true)
        pageIntent.putExtra(StringCipher.encode(""), true)
        // Assigning flags replaces any flags the factory set, leaving only FLAG_ACTIVITY_NEW_TASK.
        pageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(pageIntent)
    }

    /**
     * 通过 JSON 添加小组件
     */
    fun addWidgetFromJson(context: Context, json: String) {
        // Unlike in openPageFromIntent, parse exceptions here are not caught and reach the caller.
        val bean = GsonUtils.fromJson(json, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager.updateAllWidgets(context, WidgetBean().also {
            it.customBean = bean
        })
    }
}
