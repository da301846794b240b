package unnamed

/**
 * 桌面小组件适配器
 */
typealias BaseWidgetProvider = WidgetAdapter
