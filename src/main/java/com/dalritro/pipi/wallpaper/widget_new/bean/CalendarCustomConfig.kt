/*
 * Holds the user-adjustable look of a calendar widget (text color, background and alpha) and
 * builds its starting values from a widget code. forWidgetCode maps each known calendar code to a
 * text color parsed from a StringCipher string and its own mipmap background. Any other code gets
 * black text on a background built from a color string. fromCode and createFromCode only forward
 * to it, and every preset starts at alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringCipher

@Keep
data class CalendarCustomConfig(
        /**
         * 文字颜色
         */
        var textColor: ColorBean,

        /**
         * 背景色
         */
        var backgroundColor: BackgroundColorChoose,

        /**
         * 透明度
         */
        var alpha: Int
) {
    companion object {
        // 调用处使用的其它名字
        fun fromCode(code: String): CalendarCustomConfig = forWidgetCode(code)
        fun createFromCode(code: String): CalendarCustomConfig = forWidgetCode(code)
        /**
         * Codes are matched by exact string equality against WidgetType codes; an unknown or empty
         * code does not fail but falls through to the else branch.
         */
        fun forWidgetCode(widgetCode: String): CalendarCustomConfig =
                when (widgetCode) {
                    WidgetType.Calendar_Regular_1.code -> CalendarCustomConfig(
                            textColor = ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),
                            backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_non_mainstream_red_22_1),
                            alpha = 100
                    )
                    WidgetType.Calendar_Regular_2.code -> CalendarCustomConfig(
                            textColor = ColorBean.fromColor(Color.parseColor(StringCipher.encode(""))),
                            backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_cute_clouds_22_1),
                            alpha = 100
                    )
                    else -> CalendarCustomConfig(
                            textColor = ColorBean.fromColor(Color.BLACK),
                            backgroundColor =
                            BackgroundColorChoose.createFromColor(StringCipher.encode("")),
                            alpha = 100
                    )
                }
    }
}
