package unnamed

/** The user's answer to "set this wallpaper?" on the detail page; [type] 2 sets it as a couple wallpaper. */
data class SetWallpaperEvent(val isConfirmed: Boolean, val type: Int = 0)
