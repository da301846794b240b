package unnamed

/** A tab of the nature section, as the route service hands it out. */
data class NatureTab(val id: Int, val name: String)
