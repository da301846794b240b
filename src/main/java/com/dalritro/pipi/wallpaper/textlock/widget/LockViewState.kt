package com.dalritro.pipi.wallpaper.textlock.widget

/** Events [TextLockerView] reports to its listener. */
enum class LockViewState {
    FINISH_DRAW_LINE_FOR_FIRST,
    FINISH_DRAW_LINE_FOR_SECOND,
    ERROR_DRAW_LINE_FOR_SECOND,
    CELL_TEXT_CHANGE,
    CLICK_TEXT_CELL,
    FINISH_UNLOCK,
    ERROR_UNLOCK
}
