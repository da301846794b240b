package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * 内置的自定义头像
 */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default(StringCipher.encode(""), R.drawable.ic_custom_avatar_default)
}
