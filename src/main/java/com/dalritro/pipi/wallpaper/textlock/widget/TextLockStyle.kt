package com.dalritro.pipi.wallpaper.textlock.widget

/** Look of the cells, the value of the `plv_textLockStyle` attribute: ring cells, or filled cells on the reset screen. */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
