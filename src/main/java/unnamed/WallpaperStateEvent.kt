package unnamed

/** Posted by the video wallpaper service when its wallpaper is running. */
class WallpaperStateEvent
