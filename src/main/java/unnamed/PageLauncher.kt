package unnamed

/** Opens the VIP page for an entry point (EventHelper): the same helper as AdReporter. */
typealias PageLauncher = AdReporter
