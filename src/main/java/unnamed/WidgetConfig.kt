package unnamed

/** The widget config row stands under this name in part of the code. */
typealias WidgetConfig = ConfigItemEntity
