package com.dalritro.pipi.wallpaper.base.enum_class

/** Feature that triggered a VIP / permission flow; [code] goes into EventHelper.actionType. */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(0)
}
