package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * Custom push content for the dynamic-wallpaper home widget; [targetPageTag] is the page a widget tap opens
 * (targetPage 1 main, 2 day recommend, 3 transparent, 4 subject, else main).
 */
@Keep
class WidgetCustomBean : JpushCustomBean() {
    val targetPageTag: PageTag
        get() = when (targetPage) {
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
}
