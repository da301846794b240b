package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ActivityHelper
import unnamed.StringCipher
import unnamed.WidgetLaunchHelper

/**
 * 动态壁纸小组件：推送下发的背景图（或背景色），点击按推送内容打开对应页面
 */
class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getWidgetWidth() = 4

    override fun getWidgetHeight() = 2

    override val refreshIntervalSeconds = 0

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper)

    override fun fillViews() {}

    override fun release() {
        val custom = widgetBean.customBean
        loadImageWithFallback(custom?.backgroundImage?.takeIf { it.isNotEmpty() }, R.id.imgCover) {
            val color = custom?.backgroundColor
            if (!color.isNullOrEmpty()) {
                try {
                    remoteViews.setInt(R.id.imgCover, SET_BACKGROUND_COLOR, Color.parseColor(color))
                } catch (_: IllegalArgumentException) {
                }
            }
            updateWidget()
        }
        val intent = ActivityHelper.createIntent(context).apply {
            putExtra(WidgetLaunchHelper.EXTRA_FROM_WIDGET, true)
            if (custom != null) putExtra(StringCipher.encode(""), GsonUtils.toJson(custom))
        }
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context, widgetBean.appWidgetId + REQUEST_CODE_OFFSET, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    private companion object {
        const val REQUEST_CODE_OFFSET = 6000
        const val SET_BACKGROUND_COLOR = "setBackgroundColor"
    }
}
