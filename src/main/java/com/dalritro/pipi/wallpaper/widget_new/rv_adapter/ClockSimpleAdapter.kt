/*
 * Renders a simple clock widget using one of three layouts chosen by widget code. For the layouts
 * other than Clock_Simple_42 it also writes a month and day text. onUpdate stores the Context and
 * calls refreshWidget. The EventBus handler calls refreshWidget again on the main thread when a
 * matching change arrives. Each refresh re-reads the inherited config, recolors the texts, sets
 * the clock format, renders the background to a bitmap and updates the widget through
 * AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundLoader
import unnamed.ChangeList
import unnamed.ConfigItemEntity
import unnamed.DateFormatter
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils
import java.util.Calendar

class ClockSimpleAdapter(
    appWidgetId: Int,
    config: ConfigItemEntity
) : WidgetAdapter(appWidgetId, config, false) {

    /**
     * Set by onUpdate. refreshWidget returns early while it is still null, so events that arrive
     * before the first update are dropped.
     */
    private var appContext: Context? = null

    /**
     * Delivered on the main thread. The widget redraws only when the change list contains this
     * encoded key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(change: ChangeList) {
        if (change.changes.contains(StringCipher.encode(""))) {
            refreshWidget()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetUpdateParams: WidgetUpdateParams,
        config: ConfigItemEntity
    ) {
        appContext = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val currentConfig = config
        val context = appContext ?: return
        val customConfig = currentConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(currentConfig.code)
        // These defaults replace a disabled text color and are used by the background lambda.
        val defaultCustomConfig = ClockCustomConfig.fromCode(currentConfig.code)

        // Clock_Simple_42 and Clock_Simple_44 each have their own layout; every other code falls
        // back to the third one.
        val layoutId = if (currentConfig.code == WidgetType.Clock_Simple_42.code) R.layout.layout_widget_clock_simple_42_1
        else if (currentConfig.code == WidgetType.Clock_Simple_44.code) R.layout.layout_widget_clock_simple_44_1
        else R.layout.layout_widget_clock_simple_22_1
        val remoteViews = createRemoteViews(context, layoutId)

        val textColor = if (customConfig.textColor.disable) defaultCustomConfig.textColor else customConfig.textColor
        remoteViews.setTextColor(R.id.textClock1, textColor.color)
        remoteViews.setTextColor(R.id.textClock2, textColor.color)
        remoteViews.setTextColor(R.id.textClock3, textColor.color)
        remoteViews.setTextColor(R.id.textClock4, textColor.color)
        // Every layout except Clock_Simple_42 shows a date in text2, so only those layouts get its
        // color and text.
        if (currentConfig.code != WidgetType.Clock_Simple_42.code) {
            remoteViews.setTextColor(R.id.text2, textColor.color)
            // Calendar.MONTH counts from zero, so March reads as 2 and becomes 2 + 1 = 3 before
            // formatNumber formats it.
            val month = DateFormatter.formatNumber(Calendar.getInstance().get(Calendar.MONTH) + 1)
            // The date is read at refresh time and stays on screen until the next refresh.
            val day = DateFormatter.formatNumber(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            remoteViews.setTextViewText(R.id.text2, month + StringCipher.encode("") + day + "")
        }

        // The format string depends on is24HourFormat and is passed to textClock3 by naming the
        // view method.
        val timeFormat = StringCipher.encode(if (customConfig.is24HourFormat) "" else "")
        remoteViews.setCharSequence(R.id.textClock3, StringCipher.encode(""), timeFormat)
        remoteViews.setCharSequence(R.id.textClock3, StringCipher.encode(""), timeFormat)

        val widgetUtils = WidgetUtils
        val params = widgetUtils.createLayoutParams(context, currentConfig)

        // The background is drawn in this throwaway view and then rasterized, since RemoteViews
        // can carry only a bitmap.
        val bgImageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = params
        }
        val loader = BackgroundLoader
        // The trailing lambda puts this code's default background resource on the same view.
        loader.loadBackground(context, bgImageView, customConfig.backgroundColor) {
            bgImageView.setImageResource(defaultCustomConfig.backgroundColor.resId)
        }
        // The bitmap size follows params and its alpha follows the user config.
        val bitmap = widgetUtils.createRoundedBitmapFromView(bgImageView, params.width, params.height, alpha = customConfig.alpha)
        remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.ivBg, bitmap)

        val pendingIntent = createPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, pendingIntent)

        // The manager is fetched here because refreshWidget also runs from the event handler,
        // which has no manager parameter.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
