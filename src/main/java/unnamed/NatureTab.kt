package unnamed

/** A tab of the nature skin's main screen, as the route service hands it out: the main screen's tab. */
typealias NatureTab = TabBean
