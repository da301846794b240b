/*
 * Draws a home-screen widget by inflating a layout, filling in the count from
 * MyAppWidgetHelper.getLunarDaysLeftInYear, rendering that view to a bitmap and pushing the bitmap
 * in RemoteViews through AppWidgetManager. onUpdate stores the context and draws at once, while
 * EventBus device-status events redraw later with the stored context, so nothing is drawn before
 * the first onUpdate.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView

import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 小熊日历小组件
 */
class SuperWidgetProvider(
    widgetId: Int,
    config: ConfigItemEntity
) : WidgetAdapter(widgetId, config) {
    /**
     * Set by onUpdate and kept for event-driven redraws, so refreshWidget returns early while it
     * is still null.
     */
    private var mContext: Context? = null

    /**
     * 刷新布局
     */
    private fun refreshWidget() {
        val context = mContext ?: return
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_cartoonbear_46_1, null)
        inflate.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getLunarDaysLeftInYear().toString()
        val remoteViews: RemoteViews = createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        val widgetSize = WidgetUtils.getWidgetSizeForWidget(context, config)
        remoteViews.setImageViewBitmap(
            R.id.ivBg, WidgetUtils.createViewBitmap(
                inflate,
                widgetSize[0],
                widgetSize[1],
            )
        )
        // Offsetting the request code by 1000 from the widget id gives each widget its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context, widgetId + 1000, WidgetUtils.buildLauncherIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            ),
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /** 设备属性变化*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        for (change in event.changes) {
            // Redraws once per matching entry, so several matches in one event redraw the widget
            // repeatedly.
            if (change == StringCipher.encode("") || change == StringCipher.encode("")) {
                refreshWidget()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: ConfigItemEntity
    ) {
        mContext = context
        refreshWidget()
    }

}
