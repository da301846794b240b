package unnamed

/** A picture shown in a list, by its [url]. */
data class ImageItem2(val url: String)
