package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * 桌面特效：名称与封面图
 */
enum class SpecialEffects(val effectName: String, val resId: Int) {
    Buddha(StringCipher.encode(""), R.drawable.ic_special_effects_buddha),
    Cold(StringCipher.encode(""), R.drawable.ic_special_effects_cold),
    Hot(StringCipher.encode(""), R.drawable.ic_special_effects_hot),
    Knock_Woodenfish(StringCipher.encode(""), R.drawable.ic_special_effects_knock_woodenfish),
    Purse(StringCipher.encode(""), R.drawable.ic_special_effects_purse)
}
