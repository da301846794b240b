package com.dalritro.pipi.wallpaper.landing.data

import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

/** The landing wallpapers handed to the preview page, and the one to open first. */
class LandingBeanList : Serializable {
    var position: Int = 0
    var listData: ArrayList<LandingBean>? = null
}
