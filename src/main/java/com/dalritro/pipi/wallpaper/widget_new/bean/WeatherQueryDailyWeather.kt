/*
 * Describes one day in the forecast list, with the date, sky condition and high and low
 * temperatures, each nullable and defaulted.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",
    // 天气现象
    val skycon: String? = "",
    // 天气现象描述
    val skyconDes: String? = "",
    // 当日最高气温
    val temperatureMax: Int? = 0,
    // 当日最低气温
    val temperatureMin: Int? = 0
)
