package com.dalritro.pipi.wallpaper.core

/** When the multi-video live wallpaper switches to its next video; [des] is the label in the mode list. */
enum class AutoMode(val des: String) {
    DOUBLE_CLICK("双击切换"),
    ONE_HOUR("每1小时"),
    SIX_HOUR("每6小时"),
    TEN_HOUR("每10小时")
}
