/*
 * Provides a home-screen widget whose update builds one RemoteViews from the app_widget9 layout,
 * attaches a click PendingIntent that opens an activity, and pushes it to every instance of this
 * provider at once through its ComponentName. When the first instance is enabled, id 9 is
 * registered with MyAppWidgetHelper, and it is removed when the last one is disabled. The
 * companion's updateWidget can also be called from outside the provider.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import unnamed.StringCipher

class AppWidget9 : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // updateWidget targets the provider's ComponentName, not appWidgetId, so each pass
            // refreshes all instances; with three ids the same update runs three times, and with
            // an empty array it does not run.
            WidgetUpdater.updateWidget(context)
        }
    }


    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9)
    }
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object WidgetUpdater {
        @JvmField
        val decodedLabel = StringCipher.encode("")

        fun updateWidget(context: Context) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9).also {
                bindClickIntent(context, it)
            }
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(ComponentName(context, AppWidget9::class.java), views)
        }

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            val mPackageName = StringCipher.encode("")
            val mClass = StringCipher.encode("")

            val extraName = StringCipher.encode("")

            val intent = Intent(StringCipher.encode(""))
            intent.action = StringCipher.encode("")
            intent.component = ComponentName(mPackageName, mClass)
            intent.putExtra(extraName, true)
            // NEW_TASK is needed because the PendingIntent starts the activity from outside any
            // activity context; CLEAR_TOP finishes any activities above an existing instance of
            // the target in its task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val clickPendingIntent =
                PendingIntent.getActivity(context, 10009, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.rootView, clickPendingIntent)
        }
    }
}
