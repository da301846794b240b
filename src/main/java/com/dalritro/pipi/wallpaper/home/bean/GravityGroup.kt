package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One depth layer of a gravity (3D) wallpaper: its image and optional mask. */
@Keep
class GravityGroup : Serializable {
    var index: Int = 0
    var imgUrl: String? = null
    var maskUrl: String? = null
}
