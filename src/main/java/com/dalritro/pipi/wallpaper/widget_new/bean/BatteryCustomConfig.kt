/*
 * Mutable battery-widget style of text colour, background and alpha, with a default style chosen
 * by widget code. fromWidgetCode checks the code against three WidgetType codes. The two
 * XPanel_Expression codes get white text on a transparent background. XPanel_Mlik_TEA_BEAR_22 gets
 * a parsed colour over its own mipmap background, and any other code gets a parsed colour on a
 * transparent background. Alpha stays 100 unless it is set later.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringCipher

/**
 * 电池自定义样式配置
 *
 * @property textColor ColorBean
 * @property backgroundColor BackgroundColorChoose
 * @property alpha Int
 */
@Keep
data class BatteryCustomConfig(
    var textColor: ColorBean, // 字体颜色
    var backgroundColor: BackgroundColorChoose,//背景颜色
    var alpha: Int = 100
) {
    /**
     * Lists text colour, background and alpha after encoded labels.
     */
    override fun toString() = "${StringCipher.encode("")}${textColor}${StringCipher.encode("")}${backgroundColor}${StringCipher.encode("")}$alpha)"
    companion object {
        // 调用处使用的其它名字
        fun createDefault(code: String): BatteryCustomConfig = fromWidgetCode(code)
        fun fromWidgetCode(widgetCode: String): BatteryCustomConfig {
            return if (widgetCode == WidgetType.XPanel_Expression_12.code || widgetCode == WidgetType.XPanel_Expression_21.code) {
                BatteryCustomConfig(ColorBean.fromColor(Color.WHITE), BackgroundColorChoose.createFromResId(android.R.color.transparent))
            } else if (widgetCode == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                // Color.parseColor throws IllegalArgumentException if the decoded string is not a
                // colour format it accepts.
                BatteryCustomConfig(ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))), BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_milk_tea_bear_22_1))
            } else {
                // Fallback for every other code, including an empty one.
                BatteryCustomConfig(ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))), BackgroundColorChoose.createFromResId(android.R.color.transparent))
            }
        }

    }
}
