package com.dalritro.pipi.wallpaper.base

/** What was just set successfully; [code] keys the per-type set counters, [info] labels analytics events. */
enum class SetSuccessScene(val code: Int) {
    DYNAMIC_WALLPAPER(0),
    STATIC_WALLPAPER(1),
    DECORATE_WALLPAPER(2),
    GRAVITY_WALLPAPER(3),
    MAGIC_WALLPAPER(4),
    MULTICLASS_WALLPAPER(5),
    COUPING_WALLPAPER(6),
    TRANSPARENT_WALLPAPER(7),
    CHARGE_ANIM(8),
    TEXT_LOCK(9),
    WALLPAPER_3D(10),
    TOUCH_WALLPAPER(11),
    DESKTOP_THEME(12);

    val info: String
        get() = name
}
