package com.dalritro.pipi.wallpaper.widget_new.utils

import unnamed.StringCipher

/**
 * 摇一摇头像样式
 */
enum class ShakeAvatarEnum(val resName: String) {
    Type1(StringCipher.encode(""))
}
