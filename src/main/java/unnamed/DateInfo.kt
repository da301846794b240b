package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The current date and time, split into the two-digit texts the widgets show; [refresh]/[update] read the clock again.
 * Also the battery level and the memory use the battery widgets show.
 */
object DateInfo {
    var year: String = ""
    var month: String = ""
    var day: String = ""
    var dayOfMonth: String = ""
    var hour: String = ""
    var minute: String = ""
    var second: String = ""
    var week: String = ""
    var dayOfWeek: Int = 0

    private var calendar: Calendar = Calendar.getInstance()

    init {
        refresh()
    }

    fun refresh() {
        val c = Calendar.getInstance()
        calendar = c
        year = c.get(Calendar.YEAR).toString()
        month = twoDigits(c.get(Calendar.MONTH) + 1)
        day = twoDigits(c.get(Calendar.DAY_OF_MONTH))
        dayOfMonth = day
        hour = twoDigits(c.get(Calendar.HOUR_OF_DAY))
        minute = twoDigits(c.get(Calendar.MINUTE))
        second = twoDigits(c.get(Calendar.SECOND))
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK)
        week = SimpleDateFormat("EEEE").format(Date(c.timeInMillis))
    }

    fun update() = refresh()

    fun getDayText(): String = day

    /** The day, as year, month and day of month. */
    fun getDateKey(): String = year + month + day

    /** The hour of the day the clock was last read in. */
    fun getSegment(): Int = calendar.get(Calendar.HOUR_OF_DAY)

    fun getBatteryLevel(context: Context): Int {
        val intent = context.applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return 0
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) 0 else level * 100 / scale
    }

    /** The share of the device's memory in use, in percent. */
    fun getMemoryPercent(): Int {
        val am = AppFacade.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        if (info.totalMem <= 0) return 0
        return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    private fun twoDigits(value: Int): String = if (value < 10) "0$value" else value.toString()
}
