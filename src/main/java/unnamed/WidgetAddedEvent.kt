package unnamed

/** Posted when a widget has been bound to the app widget slot [widgetId]. */
data class WidgetAddedEvent(val widgetId: Int)
