/*
 * Fills a weather widget's preview view with location and weather data and applies the user's text
 * color, background color and background alpha to it. bindWeather picks the layout by the config
 * code: the 22 variant shows current conditions only, while the 42 variant adds a comfort icon and
 * four daily forecast rows, each filled by bindDailyForecast. Text color works on a cached list of
 * TextViews, so collectTextViews must run on the current view before updateTextColor changes
 * anything. Background changes act only on the ivBg image view and do nothing when the layout
 * lacks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.IconResolver
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WidgetConfig
import unnamed.WidgetUtils

/**小组件-全景天气桌面*/
class XPanelSimpleWeatherLogic {

    /**
     * Cache shared by collectTextViews, which fills it, and updateTextColor, which reads it; it
     * stays empty until the first collect.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Clears first, so calling this again for a new view replaces the old views instead of adding
     * to them; duplicates never pile up.
     */
    fun collectTextViews(view: View) {
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }

    /**
     * Applies the chosen color to every cached TextView; the block passed to TextColorHelper sets
     * plain white on that view instead.
     */
    fun updateTextColor(colorBean: ColorBean, viewModel: WidgetConfig) {
        textViews.forEach { tv ->
            TextColorHelper.setColorOrDisable(tv, colorBean) {
                tv.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * A null weatherData returns at once and leaves the view as it was; a code matching neither
     * variant also changes nothing.
     */
    fun bindWeather(previewView: View, viewModel: WidgetConfig, weatherData: WeatherFetcher.LocationWeather?) {
        /**小组件: 预览界面*/
        weatherData ?: return
        if (viewModel.code == WidgetType.XPanel_Simple_Weather_22.code) {
            val tvLocation = previewView.findViewById<TextView>(R.id.tvLocation)
            val ivTemperature = previewView.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature = previewView.findViewById<TextView>(com.aldara.aestheticism.R.id.tvTemperature)
            val tvMaxMinTemperature = previewView.findViewById<TextView>(R.id.tvMaxMinTemperature)
            val tvApparentTemperature = previewView.findViewById<TextView>(R.id.tvApparentTemperature)
            val tvApparent = previewView.findViewById<TextView>(R.id.tvApparent)

            val location = weatherData.location
            val weatherQueryDto = weatherData.weatherQuery
            //地区（市与区相同时显示市，否则显示区）
            tvLocation.text = if (location.city.equals(location.district)) location.city else location.district
            //天气图片+天气描述
            val skycon = weatherQueryDto.curWeather?.skycon ?: ""
            // Both values fall back to an empty string, so IconResolver still gets a non-null code
            // and label when current weather is missing.
            val skyconDes = weatherQueryDto.curWeather?.skyconDes ?: ""
            ivTemperature.setImageResource(IconResolver.getIconResForCode(skycon))
            tvTemperature.text = IconResolver.mapLabel(skycon, skyconDes)
            //最低温~最高温
            val temperatureMin = weatherQueryDto.curWeather?.temperatureMin ?: 0
            val temperatureMax = weatherQueryDto.curWeather?.temperatureMax ?: 0
            // Plain "min/max" with no degree sign, e.g. min 3 and max 12 give "3/12"; a missing
            // current block gives "0/0".
            tvMaxMinTemperature.text = "${temperatureMin}/${temperatureMax}"
            //体感温度
            tvApparentTemperature.text = "${weatherQueryDto.curWeather?.apparentTemperature ?: 0}°"
            //体感描述
            tvApparent.text = weatherQueryDto.curWeather?.comfortDes ?: ""
        } else if (viewModel.code == WidgetType.XPanel_Simple_Weather_42.code) {
            // The 42 layout binds location, apparent temperature and comfort icon first, then the
            // four forecast rows below.
            val tvLocation = previewView.findViewById<TextView>(R.id.tvLocation)
            val tvApparentTemperature = previewView.findViewById<TextView>(R.id.tvApparentTemperature)
            val ivApparent = previewView.findViewById<ImageView>(R.id.ivApparent)

            val location = weatherData.location
            val weatherQueryDto = weatherData.weatherQuery
            //地区（市与区相同时显示市，否则显示区）
            tvLocation.text = if (location.city.equals(location.district)) location.city else location.district
            //体感温度
            tvApparentTemperature.text = "${weatherQueryDto.curWeather?.apparentTemperature ?: 0}°"
            //图标
            val comfortLevel = weatherQueryDto.curWeather?.comfortLevel ?: StringCipher.encode("")
            // When current weather is missing, the fallback from StringCipher.encode is passed to
            // IconResolver as the comfort level.
            ivApparent.setImageResource(IconResolver.getWeatherIconRes(comfortLevel))

            //今日/明日/后天/大后天
            //天气图片/名称 + 最低温~最高温
            val dailyWeather = weatherQueryDto.dailyWeather ?: emptyList()
            // The rows read indices 0 to 3, so at least four days are needed; with fewer, the
            // header is already bound but the forecast rows keep their earlier contents.
            if (dailyWeather.size < 4) {
                return
            }
            //+ 天气图片/名称
            val ivTemperature1 = previewView.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature1 = previewView.findViewById<TextView>(com.aldara.aestheticism.R.id.tvTemperature)
            val tvDay1 = previewView.findViewById<TextView>(R.id.tvDay)
            val tvMaxMinTemperature1 = previewView.findViewById<TextView>(R.id.tvMaxMinTemperature)

            // Row one takes index 0; rows two to four below take indices 1, 2 and 3 in the same
            // way.
            bindDailyForecast(
                dailyWeather,
                ivTemperature1,
                tvTemperature1,
                tvMaxMinTemperature1,
                tvDay1,
                0
            )

            val ivTemperature2 = previewView.findViewById<ImageView>(R.id.ivTemperature2)
            val tvTemperature2 = previewView.findViewById<TextView>(com.aldara.aestheticism.R.id.tvTemperature2)
            val tvDay2 = previewView.findViewById<TextView>(R.id.tvDay2)
            val tvMaxMinTemperature2 = previewView.findViewById<TextView>(R.id.tvMaxMinTemperature2)

            bindDailyForecast(
                dailyWeather,
                ivTemperature2,
                tvTemperature2,
                tvMaxMinTemperature2,
                tvDay2,
                1
            )

            val ivTemperature3 = previewView.findViewById<ImageView>(R.id.ivTemperature3)
            val tvTemperature3 = previewView.findViewById<TextView>(R.id.tvTemperature3)
            val tvDay3 = previewView.findViewById<TextView>(R.id.tvDay3)
            val tvMaxMinTemperature3 = previewView.findViewById<TextView>(R.id.tvMaxMinTemperature3)

            bindDailyForecast(
                dailyWeather,
                ivTemperature3,
                tvTemperature3,
                tvMaxMinTemperature3,
                tvDay3,
                2
            )

            val ivTemperature4 = previewView.findViewById<ImageView>(R.id.ivTemperature4)
            val tvTemperature4 = previewView.findViewById<TextView>(R.id.tvTemperature4)
            val tvDay4 = previewView.findViewById<TextView>(R.id.tvDay4)
            val tvMaxMinTemperature4 = previewView.findViewById<TextView>(R.id.tvMaxMinTemperature4)

            bindDailyForecast(
                dailyWeather,
                ivTemperature4,
                tvTemperature4,
                tvMaxMinTemperature4,
                tvDay4,
                3
            )
        }
    }

    /**
     * Writes icon, label and "min/max" text for the day at index i; callers must ensure i is below
     * dailyWeather.size, or the list access throws.
     */
    private fun bindDailyForecast(
        dailyWeather: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView,
        tvTemperature: TextView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        i: Int
    ) {
        val item = dailyWeather[i]
        //天气图片
        val skycon = item.skycon ?: ""
        val skyconDes = item.skyconDes ?: ""
        ivTemperature.setImageResource(IconResolver.getIconResForCode(skycon))
        //天气描述
        tvTemperature.text = IconResolver.mapLabel(skycon, skyconDes)
        //最低温~最高温
        val temperatureMin = item.temperatureMin ?: 0
        val temperatureMax = item.temperatureMax ?: 0
        tvMaxMinTemperature.text = "${temperatureMin}/${temperatureMax}"

        //星期（从第三天起）
        if (i >= 2) {
            val calendar = Calendar.getInstance()
            // Adding to DAY_OF_WEEK moves the date by whole days and rolls over weeks, e.g. a
            // Friday plus 2 gives Sunday and plus 3 gives Monday.
            calendar.add(Calendar.DAY_OF_WEEK, i)
            val dayString = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> StringCipher.encode("")
                Calendar.MONDAY -> StringCipher.encode("")
                Calendar.TUESDAY -> StringCipher.encode("")
                Calendar.WEDNESDAY -> StringCipher.encode("")
                Calendar.THURSDAY -> StringCipher.encode("")
                Calendar.FRIDAY -> StringCipher.encode("")
                Calendar.SATURDAY -> StringCipher.encode("")
                else -> ""
            }
            tvDay.text = dayString
        }
    }

    /**
     * Forwards the progress value unchanged to AlphaApplier; a layout without ivBg is skipped
     * without error.
     */
    fun applyBackgroundAlpha(previewView: View, progress: Int) {
        val ivBg = previewView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg)
        ivBg?.let {
            AlphaApplier.applyAlpha(it, progress)
        }
    }

    /**
     * Returns early when the layout has no ivBg, so BackgroundLoader is called only with a real
     * image view.
     */
    fun updateBackgroundColor(previewView: View, choose: BackgroundColorChoose, viewModel: WidgetConfig) {
        val context = previewView.context
        val ivBg = previewView.findViewById<ImageView>(com.aldara.aestheticism.R.id.ivBg) ?: return

        BackgroundLoader.applyBackgroundColor(context, ivBg, choose) {
            // Block handed to BackgroundLoader, which sets a fixed color parsed from a string as
            // ivBg's background.
            ivBg.setBackgroundColor(Color.parseColor(StringCipher.encode("")))
        }
    }
}
