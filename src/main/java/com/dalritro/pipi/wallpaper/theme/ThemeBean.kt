package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 主题（套装）对象：封面、作者、壁纸、图标应用和小组件
 */
@Keep
class ThemeBean : BaseBean() {
    var id: Int = 0
    var themeTitle: String? = ""
    var coverImg: String? = ""
    var usedCountStr: String? = ""
    var vipFeatures: Int = 0
    var author: AuthorBean? = null

    /** 主题壁纸 */
    var wps: ArrayList<ThemeWallpaperBean>? = null

    /** 图标包里的应用 */
    var apps: ArrayList<AppInfoBean>? = null

    /** 主题小组件 */
    var widgets: ArrayList<WidgetBean>? = null

    /** 详情页轮播图 */
    var carousels: ArrayList<PreImgBean>? = null

    /** A theme row, or one of the two ad rows ListDataHelper marks (ThemeListAdapter's item types 0, 1, 2). */
    override val itemType: Int
        get() = when (coverAdType) {
            ListDataHelper.ListAdType.FIXED_AD -> 1
            ListDataHelper.ListAdType.N21_AD -> 2
            else -> 0
        }

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    override fun getExecAuthorPhoto(): AuthorBean? = author
}
