/*
 * Describes one picture-frame border choice as a display name, a record name and a drawable
 * resource id, and supplies the default border that the picture widget configs use when they are
 * first created.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringCipher

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {
    companion object {

        @JvmField
        val DEFAULT_BORDER_NAME: String = StringCipher.encode("")

        fun createDefault(): PictureBorderBean {
            return PictureBorderBean(
                borderName = StringCipher.encode(""),
                recordName = "",
                resId = R.mipmap.img_widget_detail_config_reduce
            )
        }

    }
}
