package unnamed

/** Posted when a live wallpaper has been set. */
class LiveWallpaperEvent
