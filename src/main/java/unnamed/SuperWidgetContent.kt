package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar

/**
 * 4x6 超大组件共用的内容：时间、日期、星期、农历、电量与天气
 */
internal object SuperWidgetContent {

    fun bindTime(view: View) {
        val calendar = Calendar.getInstance()
        setText(
            view, R.id.tvTime,
            DateFormatter.formatNumber(calendar.get(Calendar.HOUR_OF_DAY)) + TIME_SEPARATOR +
                    DateFormatter.formatNumber(calendar.get(Calendar.MINUTE))
        )
        setText(
            view, R.id.tvDate,
            DateFormatter.formatNumber(calendar.get(Calendar.MONTH) + 1) + DATE_SEPARATOR +
                    DateFormatter.formatNumber(calendar.get(Calendar.DAY_OF_MONTH))
        )
        setText(view, R.id.tvWeek, TimeUtils.getChineseWeek(calendar.time))
        setText(view, R.id.tvLunar, MyAppWidgetHelper.getLunarDateString())
    }

    fun bindBattery(view: View) {
        setText(view, R.id.tvBattery, NewAppWidgetManager.getDeviceStatusData().pageIndex.toString() + PERCENT)
    }

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val current = weather.weatherQuery.curWeather ?: return
        setText(view, R.id.tvTemperature, (current.temperature ?: 0).toString() + DEGREE)
    }

    private fun setText(view: View, id: Int, text: String) {
        view.findViewById<TextView>(id)?.text = text
    }

    private const val TIME_SEPARATOR = ":"
    private const val DATE_SEPARATOR = "/"
    private const val PERCENT = "%"
    private const val DEGREE = "°"
}
