package com.dalritro.pipi.wallpaper.main.give.dialog

/** What opened the new-user gift dialog; [sourceName] is sent with its analytics events. */
enum class TriggerSource(val sourceName: String) {
    NewUserHome("NewUserHome"),
    FloatView("FloatView"),
    FirstSetUpWallpaper("FirstSetUpWallpaper")
}
