package com.dalritro.pipi.wallpaper.core

/** What the video live wallpaper plays: one video, or the multi-video (multiclass) list. */
enum class WallpaperMode {
    SINGLE,
    MULTICLASS
}
