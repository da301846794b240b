package unnamed

/** Posted when the launcher has pinned an app widget: template [tplId] in widget slot [appWidgetId]. */
data class MessageEvent(val tplId: Int, val appWidgetId: Int)
