package unnamed

/** Asks the main screen to come to the front on tab [tabIndex]. */
data class PageSwitchEvent(val tabIndex: Int)
