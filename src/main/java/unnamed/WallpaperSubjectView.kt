package unnamed

/** Content marker of the wallpaper-subject guide popup (the popup itself is GuideWallpaperSubjectDialog). */
class WallpaperSubjectView
