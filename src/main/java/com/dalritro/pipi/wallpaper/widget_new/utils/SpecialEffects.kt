package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * 桌面特效：名称、封面图与 Lottie 资源目录
 */
enum class SpecialEffects(val effectName: String, val resId: Int, val folderName: String) {
    Buddha(StringCipher.encode(""), R.drawable.ic_special_effects_buddha, StringCipher.encode("")),
    Cold(StringCipher.encode(""), R.drawable.ic_special_effects_cold, StringCipher.encode("")),
    Hot(StringCipher.encode(""), R.drawable.ic_special_effects_hot, StringCipher.encode("")),
    Knock_Woodenfish(StringCipher.encode(""), R.drawable.ic_special_effects_knock_woodenfish, StringCipher.encode("")),
    Purse(StringCipher.encode(""), R.drawable.ic_special_effects_purse, StringCipher.encode(""))
}
