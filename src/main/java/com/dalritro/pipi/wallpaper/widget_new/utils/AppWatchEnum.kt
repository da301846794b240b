package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * Apple Watch 表盘头像
 */
enum class AppWatchEnum(val resId: Int, val resName: String) {
    Default(R.drawable.ic_app_watch_default, StringCipher.encode(""))
}
