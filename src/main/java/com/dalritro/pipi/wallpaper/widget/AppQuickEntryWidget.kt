package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringCipher

/**
 * 快捷入口小组件：专题、浏览记录、搜索、收藏、换一换与壁纸图
 */
class AppQuickEntryWidget : BaseAppWidget() {

    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringCipher.decode("")
        }
    }

    /**
     * 小组件上各个入口的点击事件
     */
    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6)
    }
}
