package com.dalritro.pipi.wallpaper.base.ad

/** Lifecycle state of an ad slot (AdSlotController.state). */
enum class AdStateEnum {
    INITIAL,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    CLOSE,
    FINISH
}
