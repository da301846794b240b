package com.dalritro.pipi.wallpaper.base.bean

/** What a content bean is; [code] is sent with unlock / pay requests. */
enum class BeanType(val code: Int) {
    NONE(0),
    WALLPAPER_DYNAMIC(1),
    WALLPAPER_STATIC(2),
    THEME(3)
}
