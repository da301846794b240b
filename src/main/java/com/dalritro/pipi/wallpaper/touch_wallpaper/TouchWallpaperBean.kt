/*
 * Models a touch wallpaper entry holding an image group, a VIP feature value, an id, a name and a
 * preview image. The cover and background URLs come from the first and second images of the group.
 * getExecId and getExecVipFeatures hand id and vipFeatures to the BaseBean overrides.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean : BaseBean() {

    var imageGroup: ArrayList<BigImageBean>? = null
    var vipFeatures = 0
    var id: String = ""
    var wallpaperName: String = ""
    var previewImage: String? = ""

    /** List item kind of touch wallpapers (kind 6 in the mixed lists). */
    override val itemType: Int get() = 6

    /**
     * 获取背景图片
     */
    val bgUrl: String
        get() {
            var bgUrl: String? = ""
            val imageGroup = this.imageGroup
            if (imageGroup != null) {
                // This needs at least two images. With a one-image group, bgUrl is empty while
                // coverUrl still returns that image.
                bgUrl = if (imageGroup.size >= 2) {
                    imageGroup[1]?.imgUrl
                } else {
                    ""
                }
            }
            // A null group or a null imgUrl also ends as an empty string, so callers never receive
            // null.
            return if (bgUrl != null) {
                bgUrl
            } else {
                ""
            }
        }

    /**
     * 获取封面图片
     */
    val coverUrl: String
        get() {
            var coverUrl: String? = ""
            val imageGroup = this.imageGroup
            if (imageGroup != null) {
                coverUrl = if (imageGroup.size >= 1) {
                    imageGroup[0]?.imgUrl
                } else {
                    ""
                }
            }
            return if (coverUrl != null) {
                coverUrl
            } else {
                ""
            }
        }

    override fun getExecId(): String {
        return id
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }
}
