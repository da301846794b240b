/*
 * Renders a calendar home-screen widget. It picks one of two layouts by widget code, fills in the
 * weekday and lunar-date texts, applies a text color, renders the background into a bitmap and
 * pushes the result through AppWidgetManager. onUpdate stores the Context and then calls
 * refreshWidget. The EventBus handler calls refreshWidget again, reusing that stored Context.
 * refreshWidget reads the inherited config on every call, so a changed config shows up on the next
 * refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundLoader
import unnamed.ChangeList
import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

class CalendarRegularAdapter(
    appWidgetId: Int,
    config: ConfigItemEntity
) : WidgetAdapter(appWidgetId, config, false) {

    /**
     * Written only by onUpdate and read by refreshWidget. While it is null, refreshWidget returns
     * without drawing, so an event that arrives before the first onUpdate does nothing.
     */
    private var appContext: Context? = null

    /**
     * Runs on the main thread. It redraws only when the change list contains this encoded key;
     * every other change is ignored.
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

        // 获取自定义配置
        val customConfig = currentConfig.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.fromCode(currentConfig.code)
        // The per-code defaults are used when the user turned the text color off, and by the
        // background lambda below.
        val defaultCustomConfig = CalendarCustomConfig.fromCode(currentConfig.code)

        // Only Calendar_Regular_1 gets the first layout; every other code falls through to the
        // second one.
        val layoutId = if (currentConfig.code == WidgetType.Calendar_Regular_1.code) R.layout.layout_widget_non_mainstream_red_22
        else R.layout.layout_widget_cute_clouds_22
        val remoteViews = createRemoteViews(context, layoutId)
        remoteViews.setTextViewText(R.id.textClock2, WidgetUtils.dayOfWeek())
        remoteViews.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDateString())

        // If the user's text color is disabled, the default color for this code is used instead.
        // The same color is then applied to all four clock texts.
        val textColor = if (customConfig.textColor.disable) defaultCustomConfig.textColor else customConfig.textColor
        remoteViews.setTextColor(R.id.textClock1, textColor.color)
        remoteViews.setTextColor(R.id.textClock2, textColor.color)
        remoteViews.setTextColor(R.id.textClock3, textColor.color)
        remoteViews.setTextColor(R.id.textClock4, textColor.color)

        val widgetUtils = WidgetUtils
        val params = widgetUtils.createLayoutParams(context, currentConfig)

        // The background is drawn in a throwaway ImageView sized by params and then rasterized,
        // because RemoteViews can carry a bitmap but not a live view.
        val bgImageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = params
        }
        val loader = BackgroundLoader
        // The trailing lambda sets this code's default background resource on the same view.
        loader.loadBackground(context, bgImageView, customConfig.backgroundColor) {
            bgImageView.setImageResource(defaultCustomConfig.backgroundColor.resId)
        }
        // The bitmap captures whatever image the view holds once loadBackground returns. Its size
        // comes from params and its alpha from the user config.
        val bitmap = widgetUtils.createRoundedBitmapFromView(bgImageView, params.width, params.height, alpha = customConfig.alpha)
        remoteViews.setImageViewBitmap(com.aldara.aestheticism.R.id.ivBg, bitmap)

        // A tap anywhere on the root view fires the intent built for this widget id.
        val pendingIntent = createPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, pendingIntent)
        // The manager is looked up here because the event path has no manager parameter to pass
        // in.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)

    }
}
