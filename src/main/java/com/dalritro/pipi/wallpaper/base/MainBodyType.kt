package com.dalritro.pipi.wallpaper.base

/** The operating entity of the app build. */
enum class MainBodyType {
    COMPANY,
    PERSONAL
}
