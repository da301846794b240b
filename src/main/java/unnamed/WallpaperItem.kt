package unnamed

/** A wallpaper of the operation content (brand-new / daily recommendation): an [ImageItem] with its picture URL. */
interface WallpaperItem : ImageItem
