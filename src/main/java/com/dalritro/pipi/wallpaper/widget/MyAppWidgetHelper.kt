/*
 * Collects device and date facts for home-screen widgets and keeps the set of placed widget ids in
 * shared preferences. initialize stores the application context weakly, and battery, storage
 * formatting and the widget refresh read it back through checkContextRef, so those calls return
 * defaults or do nothing until it has run. Widget ids persist by a read-modify-write cycle:
 * loadConfig parses the stored JSON, the caller edits the id collection, and the whole config is
 * written back as JSON under one key. scheduleWidgetUpdate hops to the main thread and redraws the
 * widgets numbered 1 to 8 through updateWidgetById.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.DateFormatter
import unnamed.StringCipher

object MyAppWidgetHelper {
    /** 以 MyAppWidgetHelper.instance 调用时即本对象 */
    val instance: MyAppWidgetHelper get() = this

    /**
     * Weak so that this process-wide object does not itself keep the context alive; every reader
     * must cope with a null reference or a cleared target.
     */
    private var contextRef: WeakReference<Context>? = null

    fun initialize(app: Application) {
        contextRef = WeakReference(app)
        refreshContext()
    }

    /**
     * Not synchronized, so two concurrent add or remove calls can each load the same config and
     * the later write drops the other's change.
     */
    fun addWidgetId(widgetId: Int) {
        val config = loadConfig()
        config.getWidgetIds().add(widgetId)
        SPUtils.getInstance().put(configKey, GsonUtils.toJson(config))
    }

    fun bindLaunchClickIntent(
        context: Context, appWidgetId: Int, value: String, requestCode: Int, updateViews: RemoteViews, viewId: Int
    ) {
        val clickIntent = Intent(context, MyLauncherActivity::class.java)
        clickIntent.putExtra(StringCipher.encode(""), appWidgetId)
        clickIntent.putExtra(StringCipher.encode(""), value)
        // Android matches PendingIntents by request code and intent, not extras, so each widget
        // needs its own requestCode; FLAG_UPDATE_CURRENT then replaces the extras of an existing
        // match with this widget id and value.
        val clickPendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE // Update existing PendingIntent if it already exists
        )
        updateViews.setOnClickPendingIntent(viewId, clickPendingIntent)
    }

    /**
     * Returns 0 when initialize was never called; a cleared context yields a null intent, so level
     * falls back to 0 and the result is also 0.
     */
    fun getBatteryPercent(): Int {
        return if (contextRef == null) {
            0
        } else {
            // Sticky broadcast: passing a null receiver just reads the last battery state
            val intentBattery =
                checkContextRef()?.get()?.registerReceiver(null, IntentFilter(StringCipher.encode("")))
            val level =
                intentBattery?.getIntExtra(StringCipher.encode(""), 0) ?: 0
            val scale = intentBattery?.getIntExtra(StringCipher.encode(""), 100) ?: 100
            // Integer percent, truncated: level 45 with scale 100 gives 45, and level 7 with scale
            // 8 gives 700 / 8 = 87.
            level * 100 / scale
        }
    }

    /**
     * Free bytes are block size times available blocks, formatted for display; any exception,
     * including the forced unwrap of a missing context, returns an empty string.
     */
    fun getAvailableStorageText(): String? {
        return try {
            val path: File = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            Formatter.formatFileSize(contextRef?.get()!!, blockSize * availableBlocks)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Share of used blocks: 1000 total and 250 free give (1000 − 250) / 1000 × 100 = 75; with zero
     * total blocks the division yields NaN, which toInt turns into 0.
     */
    val storageUsedPercent: Int
        get() = try {
            val path: File = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            stat.blockSizeLong
            val total = stat.blockCountLong.toDouble()
            val free = stat.availableBlocksLong
            ((total - free) / total * 100).toInt()
        } catch (e: Exception) {
            0
        }

    fun isBluetoothEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    /**
     * Mobile data counts only when a SIM is ready and the data setting is on.
     */
    fun isMobileDataOn(): Boolean {
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    /**
     * toLunar returns year, month and day at indices 0, 1 and 2; only the month and day are used
     * in the text.
     */
    fun getLunarDateString(): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeZone(TimeZone.getTimeZone(StringCipher.encode("")))
        val lunar: IntArray = DateFormatter.toLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        return StringCipher.encode("") + DateFormatter.monthName(
            lunar.get(1),
            false
        ) + DateFormatter.dayName(lunar.get(2))
    }

    /**
     * 当前农历年的天数（各月天数之和）
     */
    fun getLunarDaysInYear(): Int {
        val calendar: Calendar = Calendar.getInstance()
        val lunar: IntArray = DateFormatter.toLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Sums months 1 to 12 of the current lunar year; unlike its neighbours it keeps the
        // device's default time zone.
        return (1..12).sumOf { DateFormatter.daysInMonth(lunar[0], it) }
    }

    fun getLunarDaysLeftInYear(): Int {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeZone(TimeZone.getTimeZone(StringCipher.encode("")))
        val lunar: IntArray = DateFormatter.toLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        val year = lunar.get(0)
        var currentMonth = lunar.get(1)
        var remainingDays = lunar.get(2)
        // Rest of the current lunar month plus every following month up to the twelfth
        var daysLeft = DateFormatter.daysInMonth(year, currentMonth) - remainingDays
        // Example: lunar month 10 day 5 in a 30-day month leaves 25, then months 11 and 12 of 29
        // and 30 days give 84.
        var month = currentMonth + 1
        while (month < 13) {
            daysLeft += DateFormatter.daysInMonth(year, month)
            month++
        }
        return daysLeft
    }

    /**
     * Posted to the main thread, and skipped silently when no context is stored.
     */
    fun scheduleWidgetUpdate() {
        postToMain {
            val context = checkContextRef()?.get()
            if (context != null) {
                Tag.log(StringCipher.encode(""))
                for (i in 1..8) {
                    updateWidgetById(context, i)
                }
            }
        }
    }

    /**
     * Ids outside 1 to 8 fall through and update nothing; widget 1 goes through updateViews, the
     * others through updateWidget.
     */
    fun updateWidgetById(context: Context, id: Int) {
        when (id) {
            1 -> AppWidget1.updateViews(context)
            2 -> AppWidget2.updateWidget(context)
            3 -> AppWidget3.updateWidget(context)
            4 -> AppWidget4.updateWidget(context)
            5 -> AppWidget5.updateWidget(context)
            6 -> AppWidget6.updateWidget(context)
            7 -> AppWidget7.updateWidget(context)
            8 -> AppWidget8.updateWidget(context)
        }
    }

    fun checkContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun refreshContext() {
        if (contextRef == null) {
        }
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        MyAppWidgetHelper.contextRef = contextRef
    }

    private val configKey = StringCipher.encode("")

    fun removeWidgetId(appWidgetId: Int) {
        val config = loadConfig()
        config.getWidgetIds().remove(appWidgetId)
        SPUtils.getInstance().put(configKey, GsonUtils.toJson(config))
    }

    /**
     * A missing or empty stored string yields a fresh default config, so the first add starts from
     * an empty config.
     */
    private fun loadConfig(): WidgetConfig {
        val json = SPUtils.getInstance().getString(configKey)
        return if (TextUtils.isEmpty(json)) {
            WidgetConfig()
        } else {
            GsonUtils.fromJson(json, WidgetConfig::class.java)
        }
    }
}
