package unnamed

/** Sticky status for the main screen: [action] names what happened, [status] its result. */
data class StickyStatusEvent(val action: String, val status: Int)
