/*
 * Immutable air conditioner state: on/off, mode, wind speed, temperature and wind direction,
 * defaulting to on, 1, 3, 26 °C and 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,//开关状态
    val mode: Int = 1,//模式
    val windSpeed: Int = 3,//风速
    @IntRange(from = 16, to = 30)
    val temperature: Int = 26,//温度 摄氏度
    val windDirection: Int = 1

) {
    /**
     * Each field follows an encoded label. The 16–30 temperature range is a lint annotation only
     * and is not checked at runtime.
     */
    override fun toString() = "${StringCipher.encode("")}${state}${StringCipher.encode("")}${mode}${StringCipher.encode("")}$windSpeed${StringCipher.encode("")}$temperature${StringCipher.encode("")}$windDirection)"
}
