package unnamed

/**
 * 桌面小组件的更新参数
 */
typealias WidgetData = WidgetUpdateParams
