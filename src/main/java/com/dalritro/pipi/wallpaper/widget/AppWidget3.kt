/*
 * Builds a RemoteViews snapshot for the app_widget3 layout and pushes it to every placed instance
 * of this provider. It holds the time, a date line that ends with the lunar date, and battery and
 * storage figures with their bars. It sets no toggle labels or device name. Key 3 links onEnabled
 * and onDisabled to the launch click bound in updateRootView.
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

/**
 * Implementation of App Widget functionality.
 */
class AppWidget3 : AppWidgetProvider() {

  override fun onReceive(context: Context?, intent: Intent?) {
    super.onReceive(context, intent)
  }

  //创建时刷新
  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    // Each pass rebuilds the same views for all instances, because updateWidget addresses the
    // provider and not appWidgetId.
    for (appWidgetId in appWidgetIds) {
      //刷新内容
      updateWidget(context)
    }
  }

  // 当该窗口小部件被删除时调用
  override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
    }
  }

  // 当最后一个该窗口小部件删除时调用该方法
  override fun onDisabled(context: Context) {
    MyAppWidgetHelper.instance.removeWidgetId(3)
  }

  // 当该窗口小部件第一次添加到桌面时调用该方法
  override fun onEnabled(context: Context) {
    MyAppWidgetHelper.instance.addWidgetId(3)
  }

  companion object {
    @JvmField
    val emptyText = StringCipher.encrypt("")

    private fun updateRootView(context: Context, remoteViews: RemoteViews) {
      // 设置 APP 界面的启动入口
      MyAppWidgetHelper.instance.bindLaunchClickIntent(
        context,
        3,
        StringCipher.encrypt(""),
        10003,
        remoteViews,
        R.id.rootView
      )
    }

    fun updateWidget(context: Context) {
      val mRemoteViews = RemoteViews(
        context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget3
      )
      val date = Date()
      val mFormat1 = SimpleDateFormat(StringCipher.encrypt(""), Locale.CHINA).format(date)
      val mFormat2 = SimpleDateFormat(StringCipher.encrypt(""), Locale.CHINA).format(date)
      val mChineseWeek = TimeUtils.getChineseWeek(date)
      mRemoteViews.setTextViewText(R.id.tvTime, mFormat1)
      MyAppWidgetHelper.instance.let { helper ->
        mRemoteViews.setTextViewText(R.id.tvDate, "$mFormat2 $mChineseWeek ${helper.getLunarDateString()}")
        val batteryPercent = helper.getBatteryPercent()
        mRemoteViews.setTextViewText(R.id.tvChargeNum, "${batteryPercent}%")
        // With a max of 100 the battery percent is used unchanged as progress, so 80 fills four
        // fifths of the bar.
        mRemoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)

        mRemoteViews.setTextViewText(
          com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
          "${helper.getAvailableStorageText()}"
        )
        mRemoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, helper.storageUsedPercent, false)
      }

      // The launch click uses request code 10003. After that, updateAppWidget replaces whatever
      // RemoteViews the host held.
      updateRootView(context, mRemoteViews)
      // 更新一个组件
      AppWidgetManager.getInstance(context).updateAppWidget(
        ComponentName(context, AppWidget3::class.java),
        mRemoteViews
      )
    }
  }
}
