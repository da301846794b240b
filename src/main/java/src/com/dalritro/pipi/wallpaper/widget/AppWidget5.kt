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

/**
 * 电量
 */
class AppWidget5 : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.instance.removeWidgetId(5)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.instance.addWidgetId(5)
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

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (wid in appWidgetIds) {
        }
    }

    companion object {
        @JvmField
        val TAG = StringCipher.decode("")

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            val date = Date()
            val timeStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(date)
            val dateStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(date)
            val week = TimeUtils.getChineseWeek(date)
            remoteViews.setTextViewText(R.id.tvTime, timeStr);
            remoteViews.setTextViewText(R.id.tvDate, "$dateStr $week ${MyAppWidgetHelper.instance.getLunarDateString()}");
            val batteryPecent = MyAppWidgetHelper.instance.getBatteryPercent()
            remoteViews.setTextViewText(R.id.tvChargeNum, "$batteryPecent%");
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPecent, false)
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, MyAppWidgetHelper.instance.getAvailableStorageText().toString());
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.instance.storageUsedPercent, false)

            setClickAction(context, remoteViews)

            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget5::class.java), remoteViews
            )

        }

        private fun setClickAction(context: Context, remoteViews: RemoteViews) {
            MyAppWidgetHelper.instance.bindLaunchClickIntent(context, 5, StringCipher.decode(""), 10005, remoteViews, R.id.rootView)
        }

    }
}
