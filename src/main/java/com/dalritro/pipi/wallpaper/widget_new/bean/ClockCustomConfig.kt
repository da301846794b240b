/*
 * Holds the adjustable look of a clock widget and produces the default for each clock widget code.
 * forWidgetCode tests the code against WidgetType codes from top to bottom, and the first match
 * wins. Anything unmatched gets black text on a background built from a color string. Presets of
 * the same style differ only in the background image, which is chosen by the size suffix in the
 * code. The class is open, so richer configs such as the weather clock reuse these fields and
 * defaults.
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
 * Every constructor parameter has a default, so ClockCustomConfig() can be called with no
 * arguments, which is how ClockWeatherConfig invokes its superclass.
 */
@Keep
open class ClockCustomConfig(
        /**
         * 文字颜色
         */
        var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),

        /**
         * 背景色
         */
        var backgroundColor: BackgroundColorChoose =
                BackgroundColorChoose.createFromColor(StringCipher.encode("")),

        /**
         * 透明度
         */
        var alpha: Int = 100,

        /**
         * 24小时制
         */
        var is24HourFormat: Boolean = true

) {
    companion object {
        // 调用处使用的其它名字
        fun fromCode(code: String): ClockCustomConfig = forWidgetCode(code)
        /**
         * No branch passes is24HourFormat, so every config returned here uses 24-hour format and
         * alpha 100; a caller that wants 12-hour display must change the field afterwards.
         */
        fun forWidgetCode(widgetCode: String): ClockCustomConfig =
                when {
                    // The Kulomi 22 and 42 presets are separate branches even though they differ
                    // only in the background image.
                    widgetCode == WidgetType.Clock_Kulomi_22.code ->
                        ClockCustomConfig(
                                textColor = ColorBean.fromColor(Color.WHITE),
                                backgroundColor =
                                BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_kulomi_clock_22_1),
                                alpha = 100
                        )
                    widgetCode == WidgetType.Clock_Kulomi_42.code ->
                        ClockCustomConfig(
                                textColor = ColorBean.fromColor(Color.WHITE),
                                backgroundColor =
                                BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_kulomi_clock_42_1),
                                alpha = 100
                        )
                    // The three simple-clock sizes share one branch, and the inner when picks only
                    // the background: Clock_Simple_44 maps to bg_widget_simple_clock_44_1.
                    // Clock_Simple_22 matches neither inner test, so it reaches the else and gets
                    // the 22 image. The text color comes from a StringCipher string for all three
                    // sizes.
                    widgetCode == WidgetType.Clock_Simple_22.code ||
                            widgetCode == WidgetType.Clock_Simple_42.code ||
                            widgetCode == WidgetType.Clock_Simple_44.code -> {
                        val resId = when {
                            widgetCode == WidgetType.Clock_Simple_42.code -> {
                                R.mipmap.bg_widget_simple_clock_42_1
                            }
                            widgetCode == WidgetType.Clock_Simple_44.code -> {
                                R.mipmap.bg_widget_simple_clock_44_1
                            }
                            else -> {
                                R.mipmap.bg_widget_simple_clock_22_1
                            }
                        }
                        ClockCustomConfig(
                                textColor = ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),
                                backgroundColor =
                                BackgroundColorChoose.createFromResId(resId),
                                alpha = 100
                        )
                    }
                    // Both vitality sizes get white text. Only Clock_Vitality_42 selects the 42
                    // image, and Clock_Vitality_22 takes the else arm.
                    widgetCode == WidgetType.Clock_Vitality_22.code ||
                            widgetCode == WidgetType.Clock_Vitality_42.code -> {
                        val resId = if (widgetCode == WidgetType.Clock_Vitality_42.code) {
                            R.mipmap.bg_widget_vitality_clock_42_1
                        } else {
                            R.mipmap.bg_widget_vitality_clock_22_1
                        }
                        ClockCustomConfig(
                                textColor = ColorBean.fromColor(Color.WHITE),
                                backgroundColor =
                                BackgroundColorChoose.createFromResId(resId),
                                alpha = 100
                        )
                    }
                    else ->
                        ClockCustomConfig(
                                textColor = ColorBean.fromColor(Color.BLACK),
                                backgroundColor =
                                BackgroundColorChoose.createFromColor(StringCipher.encode("")),
                                alpha = 100
                        )
                }
    }
}
