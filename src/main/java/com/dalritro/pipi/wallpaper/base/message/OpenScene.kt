package com.dalritro.pipi.wallpaper.base.message

/** Scene carried by SceneHolder events. */
enum class OpenScene {
    COMMON
}
