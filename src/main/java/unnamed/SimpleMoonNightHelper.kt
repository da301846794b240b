package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

/**
 * 4x6 天气组件的内容：时间、日期、电量与天气
 */
class SimpleMoonNightHelper {

    fun initView(view: View) {
        SuperWidgetContent.bindTime(view)
        SuperWidgetContent.bindBattery(view)
    }

    fun bindSkyWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        SuperWidgetContent.bindWeather(view, weather)
    }
}
