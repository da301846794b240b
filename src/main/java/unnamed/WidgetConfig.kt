package unnamed

/**
 * 小组件配置即数据库中的一条配置记录
 */
typealias WidgetConfig = ConfigItemEntity
