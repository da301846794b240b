/*
 * Builds the starting settings for album-style picture widgets from a widget type code. The class
 * holds the editable parts of a widget (photo slots, a caption, a border, text and background
 * colours, and opacity) and gives each a default. Its companion turns a code into a preset:
 * fromCode and createDefault only forward to forWidgetCode, so all three return the same result. A
 * code that matches no case gets a config built only from the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCipher

/**
 * photos, text and border are read-only references set at construction, while textColor,
 * backgroundColor and alpha are var and can be replaced later; alpha starts at 100.
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText(
        text = "",
        title = "",
        maximum = 20
    ),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
    /** 控件文字颜色 */
    var textColor: ColorBean = ColorBean.ofColor(Color.BLACK),
    /** 控件背景颜色 */
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createFromColor(StringCipher.encode("")),
    /** 控件透明度 */
    var alpha: Int = 100,
) {

    companion object {
        // 调用处使用的其它名字
        fun fromCode(code: String): PictureAlbumConfig = forWidgetCode(code)
        fun createDefault(code: String): PictureAlbumConfig = forWidgetCode(code)
        /**
         * Compares code against each WidgetType code by string equality and builds a new config on
         * every call, so callers never share photo lists.
         */
        fun forWidgetCode(code: String): PictureAlbumConfig {
            return when(code) {
                // Only photos, text and backgroundColor are overridden here, with one photo list
                // capped at 4 and a mipmap background; border, textColor and alpha keep the
                // constructor defaults.
                WidgetType.Picture_Vertail_Album_44.code -> {
                    // 44尺寸竖版相册
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean(maxNum = 4)
                            )
                        ),
                        text = EditConfig.CustomText(
                            text = StringCipher.encode(""),
                            title = StringCipher.encode(""),
                            maximum = 20
                        ),
                        backgroundColor = BackgroundColorChoose.createFromResId(R.mipmap.bg_widget_vertical_photo_album_44_1)
                    )
                }
                // Two photo lists, each capped at 10, so this widget can hold up to 20 photos;
                // text keeps the constructor default caption with maximum 20.
                WidgetType.Picture_Scroll_42.code -> {
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean(maxNum = 10),
                                MultiPhotoListBean(maxNum = 10),
                            )
                        ),
                        backgroundColor = BackgroundColorChoose.createFromColor(StringCipher.encode(""))
                    )
                }
                else -> {
                    // An unknown code falls back to the constructor defaults, which means
                    // MultiPhotoSelect's own no-argument photo setting.
                    PictureAlbumConfig()
                }
            }
        }
    }

}
