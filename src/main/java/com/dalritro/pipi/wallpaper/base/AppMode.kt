package com.dalritro.pipi.wallpaper.base

/** Business mode: IAA (ad revenue) or IAP (in-app purchase). */
enum class AppMode {
    IAA,
    IAP
}
