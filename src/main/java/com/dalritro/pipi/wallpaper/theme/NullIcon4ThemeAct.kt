package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle

/**
 * The launcher activity the theme's pinned shortcuts name as their owner (ShortcutInfo.setActivity needs
 * a MAIN/LAUNCHER activity). It has no icon or label of its own and shows nothing: opened, it just closes.
 */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
