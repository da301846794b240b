package com.dalritro.pipi.wallpaper.notification.operate

/** The buttons of the operation notification; [id] travels in the broadcast intent (and is its request code). */
enum class PendingIntentEnum(val id: Int) {
    LayoutBackground(98),
    TimeSwitchPreview(99),
    Sound(100),
    SwitchPreview(101)
}
