package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.DrawableRes

/**
 * 灵动岛宠物：图标、Lottie 动画（assets 下的 json 与图片目录）和对应的小组件编码。
 * [Null] 表示不显示宠物。
 */
enum class IslandPetEnum(
    val petId: Int,
    @DrawableRes val petIconId: Int,
    val lottieImageAssets: String,
    val lottieFileName: String,
    val widgetCode: String
) {
    Null(0, 0, "", "", "")
}
