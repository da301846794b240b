package com.dalritro.pipi.wallpaper.widget

import unnamed.StringCipher

/**
 * 添加桌面小组件的请求来源：请求码与埋点描述
 */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(30001, StringCipher.decode("")),
    QUICK_ENTRY(30002, StringCipher.decode("")),
    WEEK(30003, StringCipher.decode("")),
    ICON(30004, StringCipher.decode(""))
}
