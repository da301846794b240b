package com.dalritro.pipi.wallpaper.pet

/** The pet's four walk animations, one per direction. */
enum class PetAnimLottie {
    DOWN_ANIM,
    UP_ANIM,
    LEFT_ANIM,
    RIGHT_ANIM
}
