/*
 * A home-screen widget provider that fills one layout with the current time, date, weekday, lunar
 * date, battery level and storage figures. It also attaches a launch click intent and pushes the
 * result to every instance of this provider. onEnabled and onDisabled add and remove id 1 in
 * MyAppWidgetHelper, and onUpdate redraws through updateViews. updateViews is public on the
 * companion, so other code can call it to refresh the widget.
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

class AppWidget1 : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        // Pairs with removeWidgetId(1) in onDisabled, so the helper records id 1 from the first
        // instance added until the last one is removed.
        MyAppWidgetHelper.addWidgetId(1)
    }

    /**
     * 如果appwidget的configure activity被设置，那么第一次创建appwidget的时候不会调用onUpdate。
     * 在widget被删除前onUpdate方法会一直被调用。
     * */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // updateViews ignores the id and redraws every instance, so an array of three ids triggers
        // three identical full updates.
        for (id in appWidgetIds) {
            updateViews(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {

        }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object {
        @JvmField
        val extraKey = StringCipher.decode("")

        private fun setRootClickIntent(context: Context, views: RemoteViews) {
            // The request code 1 * 10000 + 1 evaluates to 10001.
            MyAppWidgetHelper.bindLaunchClickIntent(
                context, 1,
                StringCipher.decode(""),
                1 * 10000 + 1,
                views, R.id.rootView
            )
        }

        fun updateViews(context: Context) {
            val views = RemoteViews(
                context.packageName,
                com.dalritro.pipi.wallpaper.R.layout.app_widget1
            )
            val currentDate = Date()
            val mTime = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(currentDate)
            val mDate = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(currentDate)
            // Gives the weekday as Chinese text for the date line below.
            val xqs = TimeUtils.getChineseWeek(currentDate)

            views.setTextViewText(R.id.tvTime, mTime)
            // The date line joins the formatted date, the weekday and the lunar date with single
            // spaces.
            views.setTextViewText(
                R.id.tvDate,
                mDate + " " + xqs + " " + MyAppWidgetHelper.getLunarDateString()
            )

            val percent = MyAppWidgetHelper.getBatteryPercent()
            // The bar's maximum is 100, so a percent of 57 shows "57%" and fills the bar to
            // 57/100.
            views.setTextViewText(R.id.tvChargeNum, "$percent%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, percent, false)

            views.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                MyAppWidgetHelper.getAvailableStorageText().toString()
            )
            // The storage bar also uses a maximum of 100, filled with the helper's used-storage
            // percent.
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage, 100,
                MyAppWidgetHelper.storageUsedPercent, false
            )
            setRootClickIntent(context, views)

            // Targets the provider's ComponentName rather than single ids, so the views on all its
            // instances are replaced at once.
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget1::class.java), views
            )
        }
    }
}
