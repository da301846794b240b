package unnamed

/** Outcome of WallpaperUploader (the made wallpaper's parameters and file). */
interface UploadListener {
    fun onLoadComplete()
    fun onLoadFailed()
}
