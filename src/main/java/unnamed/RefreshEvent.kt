package unnamed

/** Asks a page to refresh ([isRefresh]). */
data class RefreshEvent(val isRefresh: Boolean)
