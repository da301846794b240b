/*
 * Holds the wallpaper list along with a widget background image and color; @Keep guards it from
 * code shrinking.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class BrandNewWallpapersInfo {
    //主干数据
    var wps: ArrayList<WallpapersInfoImp> = arrayListOf()
    //组件背景
    var bgUrl: String? = ""
    //背景底色
    var bgColor: String? = ""
}
