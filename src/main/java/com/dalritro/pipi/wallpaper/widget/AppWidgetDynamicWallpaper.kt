/*
 * Receives lifecycle broadcasts for the dynamic wallpaper widget, logging each one through
 * Tag.logWithTag and handing bookkeeping to Widget4DynamicWallpaperManager. Each update registers
 * every id it is given with the manager. Deletion looks up each removed widget's name before
 * removing it, then sends one tracking event. Enabling and disabling only log.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * Implementation of App Widget functionality.
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Tag.logWithTag(
            StringCipher.encode(
                ""
            )
        )
        for (appWidgetId in appWidgetIds) {
            Tag.logWithTag(
                StringCipher.encode("") + appWidgetId
            )
            // addWidget runs on every update pass, so the host's periodic refreshes hand the same
            // id to the manager again.
            Widget4DynamicWallpaperManager.addWidget(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        Tag.logWithTag(
            StringCipher.encode(
                ""
            )
        )
    }

    override fun onDisabled(context: Context) {
        Tag.logWithTag(
            StringCipher.encode(
                ""
            )
        )
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.logWithTag(
            StringCipher.encode(
                ""
            )
        )
        var widgetName: String? = ""
        for (appWidgetId in appWidgetIds) {
            val instance = Widget4DynamicWallpaperManager
            // The name is read before removeWidget for the same id. widgetName is overwritten on
            // each pass, so when several widgets are deleted together, only the last one's name
            // reaches the event. With an empty array it stays "", and a null name is sent as the
            // text "null" through toString().
            widgetName = instance.getWidgetName(appWidgetId)
            instance.removeWidget(appWidgetId)
        }
        EventTracker.track(
            StringCipher.encode(
                ""
            ),
            EventTracker.createEvent(
                StringCipher.encode(
                    ""
                ),
                StringCipher.encode(
                    ""
                ),
                null,
                StringCipher.encode(
                    ""
                ),
                widgetName.toString(),
                null,
                0,
                null,
                null,
                null,
                null,
                0,
                null
            )
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.logWithTag(
            StringCipher.encode(
                ""
            )
        )
        // The super call is required because AppWidgetProvider.onReceive dispatches the broadcast
        // to onUpdate, onDeleted and the other callbacks.
        super.onReceive(context, intent)
    }
}
