package unnamed

/** A download-queue listener whose callbacks carry the onDownload… names its subclasses implement. */
abstract class DownloadCallbackBase : AbstractDownloadListener() {

    abstract fun onDownloadError(task: DownloadTask2?, e: Throwable?)
    abstract fun onDownloadComplete(task: DownloadTask2?)
    abstract fun onDownloadProgress(task: DownloadTask2?, curLen: Int, totalLen: Int)
    abstract fun onDownloadStarted(task: DownloadTask2?, curLen: Int, totalLen: Int)
    abstract fun onDownloadRetry(task: DownloadTask2?, invokeCount: Int, remainCount: Int)
    abstract fun onDownloadCancel(task: DownloadTask2?)

    override fun onError(task: DownloadTask2?, e: Throwable?) = onDownloadError(task, e)

    override fun onCompleted(task: DownloadTask2?) = onDownloadComplete(task)

    override fun onProgress(task: DownloadTask2?, soFar: Int, total: Int) = onDownloadProgress(task, soFar, total)

    override fun onRetry(task: DownloadTask2?, currentRetry: Int, maxRetry: Int) = onDownloadRetry(task, currentRetry, maxRetry)

    override fun onStart(task: DownloadTask2?, soFar: Int, total: Int) = onDownloadStarted(task, soFar, total)
}
