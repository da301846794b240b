package unnamed

/** List adapters of the nature skin: BRVAH adapters with the load-more module, as LoadMoreAdapter. */
typealias AdapterProvider = LoadMoreAdapter
