/*
 * Shared widget provider: each subclass supplies a layout and a click intent, and this class turns
 * them into RemoteViews for every widget id passed to onUpdate. The lifecycle callbacks log and
 * forward to NewAppWidgetManager. onReceive first lets the platform route standard widget
 * broadcasts to these callbacks, then hands every non-null intent to the manager as well.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger
import unnamed.StringCipher

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * Appending javaClass makes each subclass log under its own class name.
     */
    private val tag = StringCipher.decode("") + javaClass

    abstract fun getLayoutId(): Int
    abstract fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent
    abstract fun getRootViewId(): Int

    // Binds each widget's root view to its click intent
    private fun updateWidgets(
        context: Context?,
        manager: AppWidgetManager?,
        ids: IntArray?
    ) {

        // With no context no views can be built, so the method returns before updating or logging.
        context ?: return
        // A null ids array skips the loop, but the log line below still runs.
        ids?.forEach { appWidgetId ->
            val views = RemoteViews(context.packageName, getLayoutId()).apply {
                setOnClickPendingIntent(
                    R.id.rootView,
                    createClickIntent(
                        context,
                        appWidgetId
                    )
                )
            }
            // With a null manager the views are built but never pushed to the widget.
            manager?.updateAppWidget(appWidgetId, views)
        }
        Logger.log(
            tag,
            StringCipher.decode("") + ids?.joinToString(StringCipher.decode("")) +
                StringCipher.decode("") + manager
        )

    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger.log(tag, StringCipher.decode(""))
        Logger.log(tag, StringCipher.decode("") + appWidgetIds.joinToString(StringCipher.decode("")))
        // Only the deleted ids are passed, so the manager's records for other widgets are kept.
        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        Logger.log(tag, StringCipher.decode(""))
        Logger.log(tag, StringCipher.decode(""))
        NewAppWidgetManager.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        Logger.log(tag, StringCipher.decode(""))
        Logger.log(tag, StringCipher.decode(""))
        NewAppWidgetManager.onEnabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The super call dispatches update, delete, enable, disable and restore broadcasts to the
        // overrides here, so for those intents the manager below sees them after that handling.
        super.onReceive(context, intent)
        context ?: return
        intent ?: return
        NewAppWidgetManager.dispatchIntent(
            context, intent
        )

    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger.log(tag, StringCipher.decode(""))
        Logger.log(
            tag,
            StringCipher.decode("") + oldWidgetIds?.joinToString(StringCipher.decode("")) +
                StringCipher.decode("") + newWidgetIds?.joinToString(StringCipher.decode(""))
        )
        // The restore is only logged and passed to super; the manager is not told about the
        // old-to-new id mapping here.
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        Logger.log(tag, StringCipher.decode(""))
        Logger.log(tag, StringCipher.decode("") + appWidgetIds?.joinToString(StringCipher.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The click intents are bound first, before the manager's own update runs with the same
        // ids.
        updateWidgets(
            context,
            appWidgetManager, appWidgetIds)
        // The null check comes after updateWidgets, which checks context on its own.
        context ?: return

        NewAppWidgetManager.updateWidgets(
            context, appWidgetManager, appWidgetIds
        )

    }

}
