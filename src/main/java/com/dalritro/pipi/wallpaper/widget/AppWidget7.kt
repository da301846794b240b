/*
 * Renders a widget with the time, date, weekday and lunar date, each in a separate text view
 * instead of being joined into one string. When the first instance is enabled or the last is
 * disabled, id 7 is added to or removed from MyAppWidgetHelper. onUpdate calls updateWidget, which
 * builds RemoteViews from app_widget7, fills the four texts and binds the click. It then pushes
 * the views to every instance of this provider.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.TimeUtils
import com.aldara.aestheticism.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringCipher

class AppWidget7 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.instance.removeWidgetId(7)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.instance.addWidgetId(7)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        wmls: IntArray
    ) {
        for (wid in wmls) {
            updateWidget(context)
        }
    }

    companion object {
        @JvmField
        val TAG = StringCipher.decode("")

        /**
         * The four text ids are taken from com.dalritro.pipi.wallpaper.R, while the click's
         * rootView comes from the imported com.aldara.aestheticism.R, so both R classes must hold
         * these ids in the layout.
         */
        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)
            val date = Date()
            val timeStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(date)
            val dateStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(date)
            // getChineseWeek from the blankj utilcode library gives the weekday name for this
            // Date, so it matches the time and date above.
            val week = TimeUtils.getChineseWeek(date)
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime, timeStr);
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate, dateStr);
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek, week);
            // The helper's lunar date string is shown as it is, with no formatting added here.
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar, MyAppWidgetHelper.instance.getLunarDateString())
            setClickAction(context, remoteViews)

            // The ComponentName covers every placed instance of AppWidget7, so all of them receive
            // the same views.
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget7::class.java), remoteViews
            )

        }

        private fun setClickAction(context: Context, remoteViews: RemoteViews) {
            MyAppWidgetHelper.instance.bindLaunchClickIntent(context, 7, StringCipher.decode(""), 10007, remoteViews, R.id.rootView)
        }

    }
}
