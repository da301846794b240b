package unnamed

/**
 * Result of one file download: progress while it runs, then [onSuccess] with the downloaded
 * item (a wallpaper bean or the saved path) or [onFailure].
 */
interface DownloadCallback<T> {
    fun onProgress(current: Int, total: Int)

    fun onSuccess(data: T)

    fun onFailure()
}
