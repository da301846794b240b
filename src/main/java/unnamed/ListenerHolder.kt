/*
 * Holds at most one WallpaperListener, and each setListener call replaces the previous one.
 */
package unnamed

class ListenerHolder {
    private var listener: WallpaperListener? = null

    fun setListener(wallpaperListener: WallpaperListener) {
        listener = wallpaperListener
    }
}
