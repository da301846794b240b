package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/** One day of the recommendation timeline; [type] 1 marks the current (first) day. */
@Keep
class DayRecommendDetailsBean : MultiItemEntity {
    var type: Int = 0
    var ddStr: String? = ""
    var yyyyStr: String? = ""
    var mmStr: String? = ""
    var tagDes: String? = ""
    var wallpaperList: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
