/*
 * Picks a default layout from the config's category and makes a tap on the whole widget open the
 * widget selection screen for this widget and category. The base class is built with false, and
 * its updateWidget pushes the finished views.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class StyledWidget(widgetId: Int, config: ConfigItemEntity) :
    WidgetAdapter(widgetId, config, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: ConfigItemEntity
    ) {
        // Branches are tested from top to bottom. Any category that matches none of them gets
        // new_widget_default_2_2.
        val layout: Int = when (config.category) {
            StringCipher.decode("") -> R.layout.new_widget_default_4_2
            StringCipher.decode("") -> R.layout.new_widget_default_4_4
            StringCipher.decode("") -> R.layout.new_widget_default_4_6
            StringCipher.decode("") -> R.layout.new_widget_default_2_1
            StringCipher.decode("") -> R.layout.new_widget_default_1_2
            else -> R.layout.new_widget_default_2_2
        }
        // 通过RemoteViews创建对应布局
        val remoteViews = createRemoteViews(context, layout)
        val configIntent = AppWidgetSelectAct.createIntent(context, widgetId, config.category)
        // Offsetting by the widget id keeps request codes distinct per widget, so
        // FLAG_UPDATE_CURRENT refreshes this widget's intent extras and no other's. For example,
        // widget 3 uses 1003.
        val requestCode = widgetId + 1000
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                requestCode,
                configIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, pendingIntent
        )
        updateWidget(context, remoteViews)
    }

}
