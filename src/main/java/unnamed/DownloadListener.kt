package unnamed

/** Listener of one [DownloadTask2]: its state changes, posted on the main thread. */
interface DownloadListener {
    fun onPending(downloadTask: DownloadTask2, soFar: Long, total: Long)
    fun onStarted(downloadTask: DownloadTask2)
    fun onConnected(downloadTask: DownloadTask2, soFar: Long, total: Long)
    fun onProgress(downloadTask: DownloadTask2, soFar: Long, total: Long)
    fun onCompleted(downloadTask: DownloadTask2)
    fun onPaused(downloadTask: DownloadTask2)
    fun onError(downloadTask: DownloadTask2, error: Throwable)
}
