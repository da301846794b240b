package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** Today's recommendation (HomePresenter.loadDayRecommend). */
@Keep
class HomeDayRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
