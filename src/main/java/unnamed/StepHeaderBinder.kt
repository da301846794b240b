/*
 * Fills a header view with today's step count, the days left in the month, a month progress bar
 * and the current month and day.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import java.util.Calendar

/**
 * 头部信息绑定：
 * - 绑定今日步数、月末剩余天数、月进度与日期文本
 */
class StepHeaderBinder {
    /**
     * Looks up each view from root on every call and reads the current values, so calling it again
     * refreshes the header.
     */
    fun bindHeader(root: View) {
        val todayTv: TextView = root.findViewById(R.id.tvTodayStep)
        val todaySteps = DailyStepStore.getTodayCount()
        todayTv.setText(todaySteps.toString())
        val monthLastTv: TextView = root.findViewById(R.id.tvMonthLast)
        val monthPb: SimpleHorizontalProgressBar = root.findViewById(R.id.pbMonthLast)
        val remainDays = WidgetUtils.getRemainingDaysInMonth()
        monthLastTv.setText(StringCipher.encode("") + remainDays + "")
        monthPb.setProgress(WidgetUtils.getMonthProgress())
        val dateTv: TextView = root.findViewById(R.id.tvDate)
        // Calendar.MONTH counts from 0, so 1 is added. In March, for example, the field is 2 and 3
        // is formatted. DAY_OF_MONTH starts at 1 and is used unchanged.
        val monthText = DateFormatter.formatNumber(TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1)
        val dayText = DateFormatter.formatNumber(TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH))
        dateTv.setText(monthText + StringCipher.encode("") + dayText + "")
    }
}
