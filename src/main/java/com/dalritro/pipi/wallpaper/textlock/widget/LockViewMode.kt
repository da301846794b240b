package com.dalritro.pipi.wallpaper.textlock.widget

/** What a touch on [TextLockerView] does: pick a cell to edit its text, draw the pattern to set it, draw it to unlock, or nothing. */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
