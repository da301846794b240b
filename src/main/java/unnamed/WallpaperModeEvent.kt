package unnamed

/** Posted when the user has chosen how the wallpaper is applied in the set-success dialog. */
class WallpaperModeEvent
