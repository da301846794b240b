/*
 * Builds one update of a clock widget. onUpdate reads the stored ClockCustomConfig, or the
 * defaults for the widget code if parsing fails, and picks one of two layouts by that code. It
 * then colors the clock texts, sets a weekday image and a time format, and draws a background view
 * offscreen into a bitmap. The finished RemoteViews go to AppWidgetManager. The defaults serve
 * twice: when parsing fails, and when a user setting is marked disabled.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import java.util.Calendar
import unnamed.BackgroundLoader
import unnamed.BaseWidgetProvider
import unnamed.BitmapRenderer
import unnamed.StringDecoder
import unnamed.WidgetConfig
import unnamed.WidgetData

/**
 * 时钟小部件适配器
 */
class ClockVitalityAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : BaseWidgetProvider(widgetId, widgetConfig, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        data: WidgetData,
        config: WidgetConfig
    ) {
        // If the stored config cannot be parsed, the code's defaults are used, so later reads of
        // clockConfig never see null.
        val clockConfig = config.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(config.code)
        // A separate default copy is kept to replace a disabled text color and to supply the
        // fallback background.
        val defaultConfig = ClockCustomConfig.fromCode(config.code)
        // 创建 RemoteViews
        val layoutRes = if (config.code == WidgetType.Clock_Vitality_42.code)
            // Only the 42 code gets the 42 layout; every other code, unknown ones included, falls
            // to the 22 layout.
            R.layout.layout_widget_clock_vitality_42_1 else R.layout.layout_widget_clock_vitality_22_1
        val remoteViews = createRemoteViews(
            context,
            layoutRes
        )
        //文字颜色
        val finalTextColor =
            if (clockConfig.textColor.disable) defaultConfig.textColor else clockConfig.textColor
        // A text color flagged disabled is not applied; the default color for this code is used
        // instead.
        val textColor = finalTextColor.color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        if (config.code == WidgetType.Clock_Vitality_22.code) {
            remoteViews.setTextColor(R.id.textClock3, textColor)
        }

        //设置星期几
        val weekDay =
            Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Tuesday the suffix 3 is
        // appended to the name prefix and the drawable is looked up by name at runtime.
        val weekImgResId = context.resources.getIdentifier(
            StringDecoder.encode("") + weekDay,
            StringDecoder.encode(""),
            context.packageName
        )
        // getIdentifier returns 0 when no resource matches; ivWeekDay then keeps whatever the
        // layout gives it.
        if (weekImgResId != 0) {
            remoteViews.setImageViewResource(
                R.id.ivWeekDay,
                weekImgResId
            )
        }
        // 设置时间显示格式是否使用24小时制
        val timeFormat =
            if (this@ClockVitalityAdapter.config.code == WidgetType.Clock_Vitality_22.code)
                // There are four cases: the 22 code and every other code each choose between two
                // format strings by is24HourFormat.
                if (clockConfig.is24HourFormat) StringDecoder.encode("") else StringDecoder.encode(
                    ""
                )
            else if (clockConfig.is24HourFormat) StringDecoder.encode("") else StringDecoder.encode("")

        // setCharSequence calls the named setter on textClock2 by reflection, with the method name
        // passed in encoded form.
        remoteViews.setCharSequence(
            R.id.textClock2,
            StringDecoder.encode(""),
            timeFormat
        )
        remoteViews.setCharSequence(
            R.id.textClock2,
            StringDecoder.encode(""),
            timeFormat
        )

        // 创建背景图像
        val bgLayoutParams = BitmapRenderer.createLayoutParams(context, config)
        // 加载背景
        val bgView = AppCompatImageView(context)
        // CENTER_CROP fills the offscreen view and trims any overflow, so the background covers
        // the whole widget area.
        bgView.scaleType = ImageView.ScaleType.CENTER_CROP
        bgView.layoutParams = bgLayoutParams

        // clockConfig.backgroundColor is tried first; the trailing block puts the default
        // background resource on bgView instead.
        BackgroundLoader.load(
            context = context,
            imageView = bgView,
            backgroundColor = clockConfig.backgroundColor
        ) {
            // 应用默认背景色
            bgView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // 转换为 bitmap
        val bitmap = BitmapRenderer.renderBitmap(
            bgView,
            width = bgLayoutParams.width,
            height = bgLayoutParams.height,
            alpha = clockConfig.alpha
        )
        // RemoteViews cannot carry a detached view, so the background goes in as a bitmap. That
        // bitmap is drawn at the layout-param size with the configured alpha.
        remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.ivBg, bitmap)
        // A tap anywhere on the root view fires the intent built for this widget id.
        remoteViews.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, createPendingIntent(context, widgetId))
        // updateAppWidget replaces the widget's whole view, so every update must set each field
        // again.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
