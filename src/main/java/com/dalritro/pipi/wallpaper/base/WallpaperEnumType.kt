package com.dalritro.pipi.wallpaper.base

/** Wallpaper families counted separately (WallPaperModuleHelper set counters); [typeName] keys the counter. */
enum class WallpaperEnumType {
    AllWallpaper,
    VideoWallpaper,
    ChargeWallpaper,
    DecorateWallpaper,
    ThemeWallpaper;

    val typeName: String
        get() = name
}
