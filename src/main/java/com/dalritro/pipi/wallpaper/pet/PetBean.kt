package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 桌宠对象：预览图，以及打包了四个方向 Lottie 动画的下载地址
 */
@Keep
class PetBean : Serializable {
    var id: Int = 0
    var wallpaperName: String? = ""
    var previewImage: String? = ""

    /** Zip of the pet's walk animations (one Lottie json per [PetAnimLottie]). */
    var downloadUrl: String? = ""
}
