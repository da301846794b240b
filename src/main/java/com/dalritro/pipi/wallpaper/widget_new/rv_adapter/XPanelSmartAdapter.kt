/*
 * Renders the smart panel widget by inflating an off-screen layout, filling it from the parsed
 * config and the current device status, capturing it as a bitmap and pushing that bitmap through
 * RemoteViews to AppWidgetManager. onUpdate stores the context that refresh needs, so refresh does
 * nothing until onUpdate has run once. The EventBus handler reruns refresh on the main thread when
 * a ChangeList holds a matching key, so the widget can redraw outside the normal update path.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.ChangeList
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class XPanelSmartAdapter(
    widgetId: Int,
    configItem: ConfigItemEntity,
) : WidgetAdapter(widgetId, configItem) {
    /**
     * Kept between calls so EventBus-driven refreshes can rebuild the widget; it stays null until
     * the first onUpdate.
     */
    private var appContext: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        configItem: ConfigItemEntity,
    ) {
        appContext = context
        refresh()
    }

    private fun refresh() {
        val context = appContext ?: return
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_smart_42_1, null)

        // Falls back to defaults when the stored config can't be parsed into XPanelSmartConfig, so
        // the code below reads its fields without null checks.
        var smartConfig = config.parseConfig(XPanelSmartConfig::class.java)
        if (smartConfig == null) {
            smartConfig = XPanelSmartConfig.createDefault()
        }

        // A separate default instance supplies fallback values for the background and text colour
        // even when a stored config was parsed.
        val defaultConfig = XPanelSmartConfig.createDefault()

        //背景
        val bgView: ImageView = view.findViewById(com.aldara.aestheticism.R.id.bg)
        // If the configured background fails to load, the default background resource is shown
        // instead.
        BackgroundLoader.load(
            context = context,
            imageView = bgView,
            background = smartConfig.backgroundColor,
            onFail = {
                bgView.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
        AlphaApplier.applyAlpha(bgView, smartConfig.alpha)

        //主要view
        val smartView = view.findViewById<XPanelSmartView>(R.id.smartView)
        val deviceStatus = NewAppWidgetManager.getDeviceStatusData()
        //头像
        smartView.setAvatar(smartConfig.avatar.customAvatarBean)
        //电量
        smartView.setBattery(deviceStatus.pageIndex)
        //文字
        smartView.setText(smartConfig.text.text)
        //文字颜色
        if (smartConfig.textColor.disable) {
            // A disabled text colour means the default colour is used instead of the stored one.
            smartView.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView.setTextColor(smartConfig.textColor.color)
        }

        // The inflated view is never attached to the widget; only its captured bitmap goes into
        // the bg image of the remote layout.
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        remoteViews.setImageViewBitmap(
            com.aldara.aestheticism.R.id.bg,
            WidgetUtils.captureViewBitmap(view, config)
        )

        // A tap anywhere on the root fires the PendingIntent built for this widget id.
        remoteViews.setOnClickPendingIntent(
            com.aldara.aestheticism.R.id.rootView,
            createPendingIntent(context, widgetId)
        )


        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(list: ChangeList) {
        // refresh runs once per matching entry, so a list holding several matching keys rebuilds
        // and pushes the widget several times.
        list.changes.forEach {
            if (
                it == "".StringCipher()
                || it == "".StringCipher()
                || it == "".StringCipher()
            ) {
                refresh()
            }
        }
    }
}
