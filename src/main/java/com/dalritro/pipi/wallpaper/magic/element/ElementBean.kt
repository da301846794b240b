package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/** One element (material) of a magic wallpaper: its number, which names the cached file, and its image url. */
@Keep
class ElementBean : Serializable {
    var materialNo: String? = null
    var imgUrl: String? = null
}
