package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 存入配置 JSON 的快捷启动应用（不含 bitmap）
 */
@Keep
class QuickStartApp4DbBean(
    var appPackName: String,
    var appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0
) {

    fun toBean(): QuickStartAppBean {
        return QuickStartAppBean(appPackName, appName, null, fileUrl, resId, horizontalResId, verticalResId)
    }
}
