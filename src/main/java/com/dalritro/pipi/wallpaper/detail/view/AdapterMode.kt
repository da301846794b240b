package com.dalritro.pipi.wallpaper.detail.view

/** What the detail pager's set button does: set a wallpaper, or set the page as text-lock background. */
enum class AdapterMode {
    COMMON,
    TEXT_LOCK
}
