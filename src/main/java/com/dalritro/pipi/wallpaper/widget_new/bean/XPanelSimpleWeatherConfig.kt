/*
 * Configures the simple weather XPanel widget by adding a weather area with a location to the
 * shared XPanel settings. Its factory picks a per-code default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCipher

@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(

        LocationBean.defaultLocation()
    ),

    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),

    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromColor(

        StringCipher.encode("")),

    alpha: Int = 100

) : XPanelConfig(textColor, backgroundColor, alpha) {

    /**
     * createDefault is only an alias for createForWidget.
     */
    companion object XPanelSimpleWeatherConfigFactory {
        // 调用处使用的其它名字
        fun createDefault(code: String): XPanelSimpleWeatherConfig = createForWidget(code)

        /**
         * 根据widgetType获取默认布局配置
         */
        fun createForWidget(widgetType: String): XPanelSimpleWeatherConfig {
            return when (widgetType) {

                // Only the 4x2 code sets dailyNum to 4. Every other code, including unknown ones,
                // gets the constructor defaults: white text and LocationBean.defaultLocation().
                WidgetType.XPanel_Simple_Weather_42.code -> {
                    XPanelSimpleWeatherConfig(customArea = EditConfig.CustomAreaWeather(locationBean = LocationBean.defaultLocation(), dailyNum = 4))
                }

                else -> {
                    // Default arguments are evaluated per call, so each result owns a fresh
                    // customArea and location.
                    XPanelSimpleWeatherConfig()
                }
            }
        }

    }
}
