package com.dalritro.pipi.wallpaper.magic.core.util

/** Whether an interactive wallpaper is drawn for the in-app preview or as the wallpaper that was set up. */
enum class ShowType {
    preview,
    setUp
}
