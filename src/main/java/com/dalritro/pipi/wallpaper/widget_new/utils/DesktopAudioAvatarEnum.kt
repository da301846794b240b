package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * 桌面语音内置头像
 */
enum class DesktopAudioAvatarEnum(val resId: Int, val resName: String) {
    Default(R.drawable.ic_desktop_audio_avatar_default, StringCipher.encode(""))
}
