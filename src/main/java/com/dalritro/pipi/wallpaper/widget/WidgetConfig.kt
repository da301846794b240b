package com.dalritro.pipi.wallpaper.widget

/**
 * 旧版时间类小组件（AppWidget1..9）已添加到桌面的编号，以 JSON 保存
 */
class WidgetConfig {

    private val widgetIds: MutableList<Int> = ArrayList()

    fun getWidgetIds(): MutableList<Int> = widgetIds
}
