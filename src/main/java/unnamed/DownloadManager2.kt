package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask
import java.io.File

/** Downloads a list's video files one after another (each to its save path); [release] stops the queue. */
class DownloadManager2 {

    private val queue = ArrayDeque<DownloadTask>()
    private var running: DownloadTask2? = null

    fun enqueue(task: DownloadTask) {
        if (File(task.savePath).exists() || queue.any { it.savePath == task.savePath }) return
        queue.addLast(task)
        if (running == null) next()
    }

    private fun next() {
        val task = queue.removeFirstOrNull() ?: run { running = null; return }
        running = DownloadManager3.getInstance().create(task.url).path(task.savePath)
            .setListener(object : DownloadListener {
                override fun onPending(downloadTask: DownloadTask2, soFar: Long, total: Long) {}
                override fun onStarted(downloadTask: DownloadTask2) {}
                override fun onConnected(downloadTask: DownloadTask2, soFar: Long, total: Long) {}
                override fun onProgress(downloadTask: DownloadTask2, soFar: Long, total: Long) {}
                override fun onCompleted(downloadTask: DownloadTask2) = next()
                override fun onPaused(downloadTask: DownloadTask2) {}
                override fun onError(downloadTask: DownloadTask2, error: Throwable) = next()
            })
            .start()
    }

    fun release() {
        queue.clear()
        running?.pause()
        running = null
    }
}
