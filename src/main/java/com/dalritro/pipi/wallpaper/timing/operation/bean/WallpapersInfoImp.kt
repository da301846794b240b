/*
 * Implements WallpaperItem with a single image URL property.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import unnamed.WallpaperItem

@Keep
class WallpapersInfoImp : WallpaperItem {
    //图片链接
    override var imgUrl: String = ""
}
