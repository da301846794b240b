/*
 * Persists one step record as a single shared-preferences string made of a date, an encoded
 * separator and a count, and reads the count back only when the stored date is today.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 每日步数存储工具
 */
object DailyStepStore {
    private val spName = StringCipher.encode("")
    private val spKey = StringCipher.encode("")
    private val separator = StringCipher.encode("")

    /**
     * 获取今日步数
     */
    @JvmStatic
    fun getTodayCount(): Int {
        val simpleDateFormat = SimpleDateFormat(StringCipher.encode(""), Locale.getDefault())
        // A missing record yields 0, and so does a stored value without the separator, which
        // splits into one part.
        val saved = SPUtils.getInstance(spName).getString(spKey) ?: return 0
        val parts = saved.split(separator)
        if (parts.size < 2) return 0
        val saveDate = parts[0]
        val saveCount = parts[1]
        return if (TimeUtils.isToday(saveDate, simpleDateFormat)) {
            saveCount.toIntOrNull() ?: 0
        } else {
            0
        }
    }

    /**
     * 保存今日步数
     */
    @JvmStatic
    fun saveRecord(date: String, count: Int) {
        // The date must use the same pattern that getTodayCount parses, or the record is never
        // read as today.
        val value = "${date}${separator}${count}"
        SPUtils.getInstance(spName).put(spKey, value)
    }
}
