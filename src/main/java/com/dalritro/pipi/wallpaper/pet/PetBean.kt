package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecItem

/**
 * 桌宠对象：预览图，以及打包了四个方向 Lottie 动画的下载地址
 */
@Keep
class PetBean : Serializable, ExecItem {
    var id: Int = 0
    var wallpaperName: String? = ""
    var previewImage: String? = ""

    /** Zip of the pet's walk animations (one Lottie json per [PetAnimLottie]). */
    var downloadUrl: String? = ""

    var vipFeatures: Int = 0

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    override fun getExecAuthorPhoto(): AuthorBean? = null
}
