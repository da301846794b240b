/*
 * Builds a clock widget in a single pass inside onUpdate. It parses the user config with a
 * per-code fallback, chooses one of two layouts by code, colors the texts, sets the clock format,
 * renders the background to a bitmap, attaches the click intent and pushes the views through the
 * manager it was given. It keeps no Context and subscribes to no events, so it redraws only when
 * onUpdate is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.BackgroundLoader
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class ClockKulomiAdapter(
    appWidgetId: Int,
    config: ConfigItemEntity
) : WidgetAdapter(appWidgetId, config, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetUpdateParams: WidgetUpdateParams,
        config: ConfigItemEntity
    ) {
        // 1. 获取自定义配置
        val customConfig = config.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(config.code)
        // These defaults take over when the user's text color is disabled and inside the
        // background lambda.
        val defaultCustomConfig = ClockCustomConfig.fromCode(config.code)

        // 2. RemoteViews
        val layoutId = if (config.code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1
        else R.layout.layout_widget_clock_kulomi_22_1
        val remoteViews = createRemoteViews(context, layoutId)

        // 3. 应用文字颜色
        val textColor = if (customConfig.textColor.disable) defaultCustomConfig.textColor else customConfig.textColor
        remoteViews.setTextColor(R.id.textClock1, textColor.color)
        remoteViews.setTextColor(R.id.text1, textColor.color)
        remoteViews.setTextColor(R.id.text2, textColor.color)
        // These three views are colored only for the Clock_Kulomi_42 layout; for other codes they
        // are left untouched.
        if (config.code == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, textColor.color)
            remoteViews.setTextColor(R.id.textClock3, textColor.color)
            remoteViews.setTextColor(R.id.text3, textColor.color)
        }

        // 4. 根据is24HourFormat设置
        val timeFormat = StringCipher.encode(if (customConfig.is24HourFormat) "" else "")
        remoteViews.setCharSequence(R.id.textClock1, StringCipher.encode(""), timeFormat)
        remoteViews.setCharSequence(R.id.textClock1, StringCipher.encode(""), timeFormat)

        // 5. 渲染背景
        val widgetUtils = WidgetUtils
        val params = widgetUtils.createLayoutParams(context, config)

        // The background is drawn off-screen in this view and then turned into a bitmap, because
        // RemoteViews cannot hold a live view.
        val bgImageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = params
        }
        val loader = BackgroundLoader
        // The trailing lambda puts this code's default background resource on the same view.
        loader.loadBackground(context, bgImageView, customConfig.backgroundColor) {
            bgImageView.setImageResource(defaultCustomConfig.backgroundColor.resId)
        }

        val widthPx = params.width
        val heightPx = params.height
        // The bitmap takes its width and height from the layout params and its alpha from the user
        // config, so its size follows createLayoutParams for this config.
        val bitmap =
            widgetUtils.createRoundedBitmapFromView(bgImageView, widthPx, heightPx, alpha = customConfig.alpha)

        remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.ivBg, bitmap)

        // 6. 设置点击事件
        val pendingIntent = createPendingIntent(context, widgetId)
        // A tap anywhere on the root view fires the intent created for this widget id.
        remoteViews.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, pendingIntent)

        // 7. 更新 Widget
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
