package unnamed

import android.icu.text.SimpleDateFormat
import android.icu.util.ChineseCalendar
import android.icu.util.ULocale
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 日期文字：两位数字、公历转农历、农历月份天数与农历月/日名称（由系统农历日历换算和命名）
 */
object DateFormatter {

    /** ChineseCalendar 的纪年（EXTENDED_YEAR）与公历年份之差 */
    private const val EXTENDED_YEAR_OFFSET = 2637

    private val chineseLocale = ULocale("zh@calendar=chinese")
    private val chineseDayLocale = ULocale("zh@calendar=chinese;numbers=hanidays")

    /**
     * 不足两位补 0
     */
    fun formatNumber(number: Int): String {
        return String.format(Locale.getDefault(), "%02d", number)
    }

    /**
     * 公历年月日（月份 1-12）转农历：[农历年, 农历月 1-12, 农历日, 是否闰月 0/1]
     */
    fun toLunar(year: Int, month: Int, day: Int): IntArray {
        val chinese = ChineseCalendar()
        chinese.timeInMillis = GregorianCalendar(year, month - 1, day).timeInMillis
        return intArrayOf(
            chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
            chinese.get(ChineseCalendar.MONTH) + 1,
            chinese.get(ChineseCalendar.DAY_OF_MONTH),
            chinese.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    fun lunarDate(year: Int, month: Int, day: Int): IntArray = toLunar(year, month, day)

    /**
     * 农历某年某月（非闰月）的天数
     */
    fun daysInMonth(lunarYear: Int, lunarMonth: Int): Int {
        return lunarCalendar(lunarYear, lunarMonth, 1, false).getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    /**
     * 农历月份名称
     */
    fun monthName(lunarMonth: Int, leap: Boolean): String {
        val calendar = lunarCalendar(currentLunarYear(), lunarMonth, 1, leap)
        return SimpleDateFormat("MMMM", chineseLocale).format(calendar.time)
    }

    /**
     * 农历日名称
     */
    fun dayName(lunarDay: Int): String {
        val calendar = lunarCalendar(currentLunarYear(), 1, lunarDay, false)
        return SimpleDateFormat("d", chineseDayLocale).format(calendar.time)
    }

    fun lunarDayText(lunarDay: Int): String = dayName(lunarDay)

    private fun currentLunarYear(): Int {
        return ChineseCalendar().get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET
    }

    private fun lunarCalendar(lunarYear: Int, lunarMonth: Int, lunarDay: Int, leap: Boolean): ChineseCalendar {
        val calendar = ChineseCalendar()
        calendar.clear()
        calendar.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET)
        calendar.set(ChineseCalendar.MONTH, lunarMonth - 1)
        calendar.set(ChineseCalendar.IS_LEAP_MONTH, if (leap) 1 else 0)
        calendar.set(ChineseCalendar.DAY_OF_MONTH, lunarDay)
        return calendar
    }
}
