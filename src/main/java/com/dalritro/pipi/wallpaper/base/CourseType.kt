package com.dalritro.pipi.wallpaper.base

import unnamed.StringCipher

/** Per-brand tutorial videos for the decorate (overlay) permission; [url] is the video address. */
enum class CourseType(val url: String) {
    PERMISSION_FOR_DECORATE_XM(StringCipher.encode("")),
    PERMISSION_FOR_DECORATE_HW(StringCipher.encode("")),
    PERMISSION_FOR_DECORATE_HONOR(StringCipher.encode("")),
    PERMISSION_FOR_DECORATE_OPPO(StringCipher.encode("")),
    PERMISSION_FOR_DECORATE_VIVO(StringCipher.encode(""))
}
