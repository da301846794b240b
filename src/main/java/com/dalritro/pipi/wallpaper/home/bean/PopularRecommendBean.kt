package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The popular pick: wallpapers shown full screen by PopularRecommendActivity. */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
