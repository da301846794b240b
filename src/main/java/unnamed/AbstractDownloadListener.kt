package unnamed

/**
 * Listener of a [DownloadTask2] (one file download) or of a [DownloadQueue].
 * The task reports, in this order: pending (queued), start, connected (length known),
 * progress (bytes so far / total), then completed, or error / paused; retry and warn
 * (the same task is already running) may come in between.
 * Only [onCompleted] and [onError] must be answered; the other steps are optional.
 */
abstract class AbstractDownloadListener {

    open fun onPending(task: DownloadTask2?, completed: Int, total: Int) {}

    open fun onStart(task: DownloadTask2?, completed: Int, total: Int) {}

    open fun onConnected(task: DownloadTask2?, blockIndex: Int, contentLength: Int) {}

    open fun onProgress(task: DownloadTask2?, completed: Int, total: Int) {}

    open fun onRetry(task: DownloadTask2?, currentRetry: Int, maxRetry: Int) {}

    open fun onPaused(task: DownloadTask2?, completed: Int, total: Int) {}

    open fun onWarn(task: DownloadTask2?) {}

    abstract fun onCompleted(task: DownloadTask2?)

    abstract fun onError(task: DownloadTask2?, error: Throwable?)
}
