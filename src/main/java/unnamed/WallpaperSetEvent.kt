package unnamed

/** Posted when a wallpaper has been set: the same event as [WallpaperEvent], under the name some posters use. */
typealias WallpaperSetEvent = WallpaperEvent
