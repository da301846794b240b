/*
 * Builds the starting configuration for memorial-day widgets. forWidgetCode picks a preset by
 * widget code, supplying some of the text, day setting and background image, and every other field
 * falls back to the constructor defaults. The two rabbit presets compute their target date when
 * called, so the result depends on the current clock. Background, text color and alpha can be
 * changed after construction; text and day setting cannot.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringCipher

@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(
        StringCipher.decode(""),StringCipher.decode(""), 10
    ), val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0,  1684565598000L),var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromColor(StringCipher.decode("")),
    var textColor: ColorBean =ColorBean.fromColor(0xFF000000.toInt()),var alpha :Int = 100
) {
    /**
     * fromCode and forWidgetCode give the same result, and each call constructs a new
     * MemorialDayConfig.
     */
    companion object {
        // 调用处使用的其它名字
        fun fromCode(code: String): MemorialDayConfig = forWidgetCode(code)

        // Coming Saturday: the day before when today is Sunday, else Monday of this week plus five days
        private fun getWeekendTimeMillis(): Long {
            val calendar = Calendar.getInstance()
            // DAY_OF_WEEK 1 is Calendar.SUNDAY. On the 1st, setting day 0 rolls back to the
            // previous month's last day, because the calendar is lenient by default.
            if (calendar[Calendar.DAY_OF_WEEK] == 1) {
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - 1
            } else {
                // Example: on Wednesday the 10th this moves to Monday the 8th, and adding five
                // gives Saturday the 13th. Reading DAY_OF_MONTH on the next line recomputes the
                // date first, and the time of day is kept.
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + 5
            }
            return calendar.timeInMillis
        }



        /**
         * Any code not matched here, including an unknown one, gets the all-default config.
         */
        fun forWidgetCode(widgetCode: String): MemorialDayConfig {
            return when (widgetCode) {
                // Rabbit presets pass 3 as the first day-setting value and use the coming Saturday
                // instead of the fixed default timestamp.
                WidgetType.Memorial_Cute_Rabbit_22.code -> {
                    val weekendMillis = getWeekendTimeMillis()
                    return MemorialDayConfig(
                        EditConfig.CustomText(
                            StringCipher.decode(""),StringCipher.decode(""), 10
                        ),
                        EditConfig.MemorialDaySetting(3, weekendMillis),
                        BackgroundColorChoose.createFromResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                    )
                }
                WidgetType.Memorial_Cute_Rabbit_42.code -> {
                    val weekendMillis = getWeekendTimeMillis()
                    return MemorialDayConfig(
                        EditConfig.CustomText(
                            StringCipher.decode(""),StringCipher.decode(""), 10
                        ),
                        EditConfig.MemorialDaySetting(3, weekendMillis),
                        BackgroundColorChoose.createFromResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                    )
                }
                // Only the background differs from the defaults here.
                WidgetType.Memorial_Love_22.code -> {
                    return MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.img_widget_memorial_love_22_1)
                    )
                }
                WidgetType.Memorial_Love_42.code -> {
                    return MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.img_widget_memorial_love_42_1)
                    )
                }
                // Birthday keeps the default day setting but supplies its own text and background.
                WidgetType.Memorial_Birthday_42.code -> {
                    return MemorialDayConfig(
                        text = EditConfig.CustomText(
                            StringCipher.decode(""),StringCipher.decode(""), 10
                        ),
                        backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.img_widget_memorial_birthday_42_1)
                    )
                }
                else -> {
                    return MemorialDayConfig()
                }
            }
        }
    }
}
