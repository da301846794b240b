package unnamed

/** Outcome of downloading all files of one wallpaper (by its id). */
interface DownloadCallback2 {
    fun onDownloadSuccess(id: Int)
    fun onDownloadError(id: Int)
}
