/*
 * Holds one snapshot of current weather for the widget; every field is nullable with a default, so
 * absent values stay null or fall back.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
data class WeatherQueryCurWeather(
    // 气温
    val temperature: Int? = 0,
    // 体感温度
    val apparentTemperature: Int? = 0,
    // 天气现象
    val skycon: String? = "",
    // 天气现象描述
    val skyconDes: String? = "",
    // 最高气温
    val temperatureMax: Int? = 0,
    // 最低气温
    val temperatureMin: Int? = 0,
    // 舒适度
    val comfortLevel: String? = StringCipher.base64Str(""),
    // 舒适度描述
    val comfortDes: String? = "",
)
