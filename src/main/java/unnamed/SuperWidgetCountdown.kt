/*
 * Shows a widget with the number of lunar days left in the year, rendered into a bitmap. onUpdate
 * stores the context and draws. After that, a main-thread ChangeList event whose list contains one
 * particular encoded name triggers a redraw.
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

class SuperWidgetCountdown(widgetId: Int, app: ConfigItemEntity) : WidgetAdapter(widgetId, app) {

    private var appContext: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: ChangeList) {
        val iterator = event.changes.iterator()
        while (iterator.hasNext()) {
            val name = iterator.next()
            // A redraw runs once per matching entry, so a list naming this change twice renders
            // twice.
            if (name == StringCipher.encode("")) {
                renderCountdown()
            }
        }
    }

    private fun renderCountdown() {
        // Nothing is drawn until onUpdate has supplied a context.
        val ctx = appContext ?: return
        val rootView = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
        val days = MyAppWidgetHelper.getLunarDaysLeftInYear()
        val lunarDays: TextView = rootView.findViewById(R.id.tvLeftDay)
        lunarDays.text = StringCipher.encode("") + days.toString() + ""

        val remoteViews: RemoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_mianchaodahai_46_1)
        // The first two entries of this size array become the dimensions of the rendered bitmap.
        val wx = WidgetUtils.getWidgetSizeForWidget(ctx, configItem)

        remoteViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.createViewBitmap(rootView, wx[0], wx[1]))
        // Tapping the widget fires the launcher intent; the request code is widgetId plus 1000,
        // for example 1007 for widget 7.
        val appPI = PendingIntent.getActivity(ctx, widgetId + 1000, WidgetUtils.buildLauncherIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.rootView, appPI)

        val mAppWidgetManager = AppWidgetManager.getInstance(ctx)
        mAppWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, variable: WidgetUpdateParams, app: ConfigItemEntity) {
        appContext = context
        renderCountdown()
    }
}
