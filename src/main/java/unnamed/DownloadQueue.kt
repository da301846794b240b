package unnamed

import java.util.ArrayDeque

/**
 * Runs a batch of [DownloadTask2]s, at most [setConcurrency] at a time, and reports every task's
 * steps to [listener]. Callbacks arrive on the main thread (DownloadTask2 posts them there).
 */
class DownloadQueue(private val listener: AbstractDownloadListener) {

    private val waiting = ArrayDeque<DownloadTask2>()
    private var running = 0
    private var maxConcurrent = 1

    private val taskListener = object : AbstractDownloadListener() {
        override fun onPending(task: DownloadTask2?, completed: Int, total: Int) = listener.onPending(task, completed, total)
        override fun onStart(task: DownloadTask2?, completed: Int, total: Int) = listener.onStart(task, completed, total)
        override fun onConnected(task: DownloadTask2?, blockIndex: Int, contentLength: Int) = listener.onConnected(task, blockIndex, contentLength)
        override fun onProgress(task: DownloadTask2?, completed: Int, total: Int) = listener.onProgress(task, completed, total)
        override fun onRetry(task: DownloadTask2?, currentRetry: Int, maxRetry: Int) = listener.onRetry(task, currentRetry, maxRetry)
        override fun onWarn(task: DownloadTask2?) = listener.onWarn(task)

        override fun onPaused(task: DownloadTask2?, completed: Int, total: Int) {
            listener.onPaused(task, completed, total)
            taskDone()
        }

        override fun onCompleted(task: DownloadTask2?) {
            listener.onCompleted(task)
            taskDone()
        }

        override fun onError(task: DownloadTask2?, error: Throwable?) {
            listener.onError(task, error)
            taskDone()
        }
    }

    /** Drops the tasks not started yet. */
    fun clear() {
        synchronized(this) { waiting.clear() }
    }

    fun prepare() = clear()

    fun reset() = clear()

    fun setConcurrency(count: Int) {
        maxConcurrent = count.coerceAtLeast(1)
    }

    fun setMaxThreads(count: Int) = setConcurrency(count)

    fun add(task: DownloadTask2) {
        synchronized(this) { waiting.add(task) }
    }

    fun addAll(tasks: Collection<DownloadTask2>) {
        synchronized(this) { waiting.addAll(tasks) }
    }

    fun start() = startNext()

    fun execute() = start()

    private fun taskDone() {
        synchronized(this) { running-- }
        startNext()
    }

    private fun startNext() {
        while (true) {
            val task = synchronized(this) {
                if (running >= maxConcurrent || waiting.isEmpty()) return
                running++
                waiting.poll()
            } ?: return
            listener.onPending(task, 0, 0)
            task.listener(taskListener).start()
        }
    }
}
