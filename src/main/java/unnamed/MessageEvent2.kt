package unnamed

/** Posted when the server has switched ads on or off. */
data class MessageEvent2(val isEnabled: Boolean)
