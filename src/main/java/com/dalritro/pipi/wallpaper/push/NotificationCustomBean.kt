/*
 * Adds to the base push bean the layout, text and launch fields a notification needs, and maps the
 * numeric targetPage to a PageTag.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * @description: 通知栏的bean
 */
@Keep
class NotificationCustomBean : JpushCustomBean() {
    // 布局样式
    var layoutType = 0

    // 文案
    var copywritingContent = ""

    // 跳转的activity
    var className = ""
    /**
     * openTargetPage copies this into the launch intent only when it is not empty.
     */
    var extra = ""

    /**
     * 1、首页
     * 2、推荐今日壁纸页面
     * 3、透明壁纸
     * 4、热门专题
     * 其他值返回首页
     */
    fun getTargetPageTag(): PageTag {
        // Any code outside 1 to 4, including the default 0, falls back to MAIN, so targetPage 7
        // opens the same page as 1.
        return when (targetPage) {
            1 -> {
                PageTag.MAIN
            }
            2 -> {
                PageTag.DAY_RECOMMEND
            }
            3 -> {
                PageTag.TRANSPARENT
            }
            4 -> {
                PageTag.SUBJECT
            }
            else -> {
                PageTag.MAIN
            }
        }
    }
}
