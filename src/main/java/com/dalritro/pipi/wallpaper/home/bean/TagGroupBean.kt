package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/** A topic (tag) with some of its wallpapers; [type] 0 topic row, 1 ad row. */
@Keep
class TagGroupBean(var type: Int = 0) : MultiItemEntity {

    var id: Int = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
