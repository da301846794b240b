package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep

/**
 * 快捷启动的应用，bitmap 为选中应用的图标，fileUrl 为自定义图标路径，resId 为内置图标，
 * verticalResId / horizontalResId 为竖向、横向快捷栏使用的内置背景
 */
@Keep
class QuickStartAppBean(
    var appPackName: String,
    var appName: String,
    var bitmap: Bitmap?,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0
) {

    fun toDbBean(): QuickStartApp4DbBean {
        return QuickStartApp4DbBean(appPackName, appName, fileUrl, resId, horizontalResId, verticalResId)
    }
}
