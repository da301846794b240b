package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One material of a landing element group and how many particles use it. */
@Keep
class LandingElementBean : Serializable {
    var materialNo: Int = 0
    var count: Int = 0
    var imgUrl: String? = null
}
