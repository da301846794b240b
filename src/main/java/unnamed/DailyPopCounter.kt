/*
 * Keeps a per-key daily count in SPUtils preferences, stored as a Gson-serialised PopCountRecord
 * made of a formatted date string and a count. readPopCount reports the stored count only while
 * the record's date string equals the current date formatted with the same pattern.
 * incrementPopCount adds one on a match and restarts at 1 when the date differs or no usable
 * record exists.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DailyPopCounter {

    @JvmField
    val KEY = Str.encode("")

    fun readPopCount(key: String): Int {
        val s = SPUtils.getInstance().getString(key)
        if (TextUtils.isEmpty(s)) {
            return 0
        }
        val record = GsonUtils.fromJson(s, PopCountRecord::class.java)
        val dateFormat = SimpleDateFormat(Str.encode(""), Locale.CHINA)
        val date = dateFormat.format(Date())
        Tag.log(Str.encode("") + record + Str.encode("") + date)
        // A stale record reads as 0 but is not rewritten here. For example, a stored (d1, 3) read
        // when the current date formats to d2 returns 0, and only incrementPopCount resets it.
        return if (record.date == date) {
            record.popCount
        } else 0
    }

    fun incrementPopCount(key: String) {
        val sUtils = SPUtils.getInstance()
        val s = sUtils.getString(key)
        val dateFormat = SimpleDateFormat(Str.encode(""), Locale.CHINA)
        val date = dateFormat.format(Date())
        var record: PopCountRecord?
        if (TextUtils.isEmpty(s)) {
            record = PopCountRecord(date, 1)
        } else {
            record = GsonUtils.fromJson(s, PopCountRecord::class.java)
            if (record != null) {
                Tag.log(Str.encode("") + record + Str.encode("") + date)
                // With a stored count of 2 and a matching date, 3 is saved. With a different date,
                // the record is reused as (today, 1).
                if (record.date == date) {
                    val popCount = record.popCount
                    record.popCount = popCount + 1
                } else {
                    record.date = date
                    record.popCount = 1
                }
            }
            if (record == null) {
                record = PopCountRecord(date, 1)
            }
        }
        val json = GsonUtils.toJson(record)
        sUtils.put(key, json)
    }

    data class PopCountRecord(
            var date: String = "",
            var popCount: Int = 0
    ) {
        override fun toString(): String {
            return Str.encode("") +
                    date + Str.encode("") +
                    popCount + ")"
        }
    }
}
