/*
 * Holds the background and alpha for creativity widgets and supplies a default for each widget
 * code. forWidgetCode maps each known code either to a mipmap image or to the platform's
 * transparent color resource. Every unmatched code falls back to the first fan image. fromCode,
 * createDefault and create are plain aliases of forWidgetCode. The class is open, and every
 * constructor parameter has a default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.StringCipher

/**
 * Unlike the clock and calendar configs, this one has no text color; alpha defaults to 100, and no
 * preset changes it.
 */
@Keep
open class CreativityConfig(
        /**
         * 背景色
         */
        var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromColor(StringCipher.encode("")),
        /**
         * 透明度
         */
        var alpha: Int = 100
) {
    companion object {
        // 调用处使用的其它名字
        fun fromCode(code: String): CreativityConfig = forWidgetCode(code)
        fun createDefault(code: String): CreativityConfig = forWidgetCode(code)
        fun create(code: String): CreativityConfig = forWidgetCode(code)
        fun forWidgetCode(widgetCode: String): CreativityConfig =
                when (widgetCode) {
                    //风扇
                    WidgetType.Creativity_Fan3_22.code -> CreativityConfig(
                            backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.img_widget_creativity_fan3_22_1)
                    )
                    WidgetType.Creativity_Fan2_22.code -> CreativityConfig(
                            backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.img_widget_creativity_fan2_22_1)
                    )
                    WidgetType.Creativity_Record1_22.code -> CreativityConfig(
                            backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.img_widget_creativity_record1_22_1)
                    )
                    // The flying spaceman preset, like the air conditioner presets, uses
                    // android.R.color.transparent, which is a color resource rather than a mipmap,
                    // yet it goes through the same createFromResId.
                    WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityConfig(
                            backgroundColor = BackgroundColorChoose.createFromResId(android.R.color.transparent)
                    )
                    WidgetType.Creativity_FerrisWheel_22.code -> CreativityConfig(
                            backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_creativity_ferriswheel_22_2)
                    )
                    // Both air conditioner sizes share one preset, because a when branch can list
                    // several values separated by commas.
                    WidgetType.Creativity_AirConditioner_22.code, WidgetType.Creativity_AirConditioner_42.code -> CreativityConfig(
                            backgroundColor = BackgroundColorChoose.createFromResId(android.R.color.transparent)
                    )
                    else -> CreativityConfig(
                            backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.img_widget_creativity_fan1_22_1)
                    )
                }

    }
}
