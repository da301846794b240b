package unnamed

/** Posted once a wallpaper has been set. */
class WallpaperEvent(private val setSuccess: Boolean = true) {
    fun isSetSuccess(): Boolean = setSuccess
}
