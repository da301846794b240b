package unnamed

/** Posted when the number of wallpapers in the multi-wallpaper set has changed. */
data class CountEvent(val count: Int)
