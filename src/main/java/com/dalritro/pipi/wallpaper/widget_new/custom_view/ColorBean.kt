package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/**
 * 文本颜色，disable 为 true 时表示不自定义（使用组件默认颜色）
 */
@Keep
class ColorBean(
    var color: Int,
    var disable: Boolean = false
) {

    companion object {

        fun fromColor(color: Int): ColorBean {
            return ColorBean(color)
        }

        fun fromColorInt(color: Int): ColorBean = fromColor(color)

        fun ofColor(color: Int): ColorBean = fromColor(color)
    }
}
