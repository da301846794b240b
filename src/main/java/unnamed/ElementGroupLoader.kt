package unnamed

/** Loads a landing element group's images: the same loader as ElementLoader. */
typealias ElementGroupLoader = ElementLoader
