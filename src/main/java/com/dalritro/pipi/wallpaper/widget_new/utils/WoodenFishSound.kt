package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * 木鱼敲击音效：名称与 raw 音频
 */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp(StringCipher.encode(""), R.raw.wooden_fish_sound_crisp)
}
