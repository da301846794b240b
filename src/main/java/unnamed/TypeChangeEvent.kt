package unnamed

/** Posted when the set wallpapers of one kind ([type]) have changed, so the "mine" list of that kind reloads. */
data class TypeChangeEvent(val type: Int)
