/*
 * Renders a widget with a day count from MyAppWidgetHelper.getLunarDaysLeftInYear and today's
 * formatted date, without time or weekday. When the first instance is enabled or the last is
 * disabled, id 8 is added to or removed from MyAppWidgetHelper. onUpdate calls updateWidget, which
 * builds RemoteViews from app_widget8, sets both texts and binds the click. It then pushes the
 * views to every instance of this provider.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.aldara.aestheticism.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringCipher

class AppWidget8 : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.instance.removeWidgetId(8)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.instance.addWidgetId(8)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        wmls: IntArray
    ) {
        // Each pass rebuilds the same views for all instances, since wid is not passed on.
        for (wid in wmls) {
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (wid in appWidgetIds) {
        }
    }

    companion object {
        @JvmField
        val TAG = StringCipher.decode("")

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)
            val date = Date()
            val dateStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(date)
            // The count is turned into text with toString, so 120 shows as "120" and no unit is
            // added in this code.
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDay, MyAppWidgetHelper.instance.getLunarDaysLeftInYear().toString());
            // The template holds only dateStr, so the view gets the formatted date alone.
            remoteViews.setTextViewText(R.id.tvDate, "$dateStr");
            setClickAction(context, remoteViews)

            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget8::class.java), remoteViews
            )

        }

        private fun setClickAction(context: Context, remoteViews: RemoteViews) {
            // Binds the tap to rootView with 8 and 10008, the same pattern as the other providers
            // but with this widget's own numbers.
            MyAppWidgetHelper.instance.bindLaunchClickIntent(context, 8, StringCipher.decode(""), 10008, remoteViews, R.id.rootView)
        }

    }
}
