package unnamed

/** Posted when a wallpaper has been set. */
class WallpaperSetEvent
