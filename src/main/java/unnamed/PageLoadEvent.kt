package unnamed

/** Posted by a search result list ([type] = its source type) when a page has loaded, with or without results. */
data class PageLoadEvent(val type: Int, val isSuccess: Boolean)
