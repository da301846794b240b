package com.dalritro.pipi.wallpaper.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.base.ListDataHelper

import java.io.Serializable

import unnamed.ExecItem

/** Base of the content beans shown in lists (wallpapers, themes, gravity/magic/landing items …). */
abstract class BaseBean : MultiItemEntity, ExecItem, Serializable {
    /** List page the bean came from. */
    var pageNo: Int = 0

    /** Ad laid over this item's cover (ListDataHelper); NULL for none. */
    var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL

    var beanType: BeanType = BeanType.NONE

    /** Exposure count and intention percentage reported with list-exposure events. */
    var wallpaperExposure: Int = 0
    var wallpaperIntentionPercent: Int = 0

    /** The server's labels and set statistics for this item, shown in the debug overlay. */
    var primaryLabel: String? = null
    var secondaryLabel: String? = null
    var totalWpShowCntStd: Double = 0.0
    var totalSetWpInteRate: Double = 0.0
}
