/*
 * Base download listener that collects requests only for files not yet on disk, then runs them one
 * at a time through a DownloadQueue and reports to the callback under the subclass's task ID. Call
 * enqueueDownload before startDownload. Each queued file raises pendingCount and each completion
 * lowers it, so success fires when it reaches zero.
 */
package unnamed

import java.io.File

/**
 * 下载任务基类
 */
abstract class DownloadTaskBase(val listener: DownloadCallback2) : AbstractDownloadListener() {
    var pendingCount = 0
    private val requests = ArrayList<DownloadTask2>()
    /** 通过 DownloadQueue 管理批量下载 */
    private var batchLoader = DownloadQueue(this)

    /**
     * 获取任务 ID
     */
    abstract fun getTaskId(): Int
    override fun onError(task: DownloadTask2?, error: Throwable?) {
        // An error does not lower pendingCount, so a failed file never counts toward the success
        // report.
        listener.onDownloadError(getTaskId())
    }

    override fun onCompleted(task: DownloadTask2?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onDownloadSuccess(getTaskId())
        }
    }

    /**
     * 提交所有排队的下载请求，待 DownloadQueue 执行
     * 当无待下载文件时直接回调完成
     */
    fun startDownload() {
        // 当无文件需要下载时直接告知任务完成
        if (pendingCount <= 0) {
            listener.onDownloadSuccess(getTaskId())
            return
        }
        batchLoader.clear()
        // A concurrency of 1 makes the files download strictly in sequence.
        batchLoader.setConcurrency(1)
        batchLoader.addAll(requests)
        batchLoader.start()
    }

    /**
     * 将单个下载请求加入排队队列（不立即执行）
     */
    fun enqueueDownload(file: String, url: String, id: Int) {
        if (!File(file).exists()) {
            pendingCount++
            requests.add(DownloadManager3.getInstance().url(url).id(id).path(file))
        }
    }

    override fun onPending(task: DownloadTask2?, completed: Int, total: Int) {}

    override fun onWarn(task: DownloadTask2?) {}

    override fun onProgress(task: DownloadTask2?, completed: Int, total: Int) {}

    override fun onRetry(task: DownloadTask2?, currentRetry: Int, maxRetry: Int) {}
}
