/*
 * Builds the starting settings for carousel-style picture widgets from a widget type code: the
 * photo slots, the interval between photo changes and the border. Every branch of forWidgetCode
 * sets the interval to PollingIntervalEnum.ThreeSecond.time and a default border, so presets
 * differ only in how many photo lists they start with. The companion's create, createDefault and
 * defaultFor all forward to forWidgetCode, so callers get the same result whichever name they use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog.PollingIntervalEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The constructor defaults apply only when the class is built directly, because forWidgetCode
 * always passes all three arguments itself; here the interval default is the literal 3000L.
 */
@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {

    companion object {
        // 调用处使用的其它名字
        fun create(code: String): PictureConfig = forWidgetCode(code)
        fun createDefault(code: String): PictureConfig = forWidgetCode(code)
        fun defaultFor(code: String): PictureConfig = forWidgetCode(code)
        /**
         * A string match against WidgetType codes picks the photo list count. For example,
         * Picture_Film_44 gives one list, Picture_Wall_Simple_42 gives three, and any other code
         * gives an empty list, so the widget starts with no photo slots.
         */
        fun forWidgetCode(code: String): PictureConfig {
            return when(code) {
                // All of these codes share one preset, a single MultiPhotoListBean with its
                // default settings; a new type that needs the same layout only has to be added to
                // this comma-separated list.
                WidgetType.Picture_Carousel_Normal_22.code,
                WidgetType.Picture_Carousel_Normal_42.code,
                WidgetType.Picture_Carousel_Normal_44.code,
                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code,
                WidgetType.Picture_Polaroid_44.code,
                WidgetType.Picture_Film_44.code,
                WidgetType.Picture_Simple_Tv_44.code,
                WidgetType.Picture_National_Day_44.code,
                WidgetType.Picture_MidAutumn_Day_44.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code-> {
                    // 通用图片控件配置
                    PictureConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean()
                            )
                        ),
                        pollingInterval = EditConfig.PicturePollingInterval(PollingIntervalEnum.ThreeSecond.time),
                        border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                    )
                }
                // Three separate MultiPhotoListBean instances are created, so editing one slot's
                // list does not change the other two.
                WidgetType.Picture_Wall_Simple_42.code -> {
                    // 4*2三合一图片控件配置
                    PictureConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean(),
                                MultiPhotoListBean(),
                                MultiPhotoListBean()
                            )
                        ),
                        pollingInterval = EditConfig.PicturePollingInterval(PollingIntervalEnum.ThreeSecond.time),
                        border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                    )
                }
                else -> {
                    // 默认无数据
                    PictureConfig(
                        photos = EditConfig.MultiPhotoSelect(arrayListOf()),
                        pollingInterval = EditConfig.PicturePollingInterval(PollingIntervalEnum.ThreeSecond.time),
                        border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                    )
                }
            }
        }
    }

}
