package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AbstractDownloadListener
import unnamed.DownloadCallback
import unnamed.DownloadManager3
import java.io.File
import java.util.LinkedList

/**
 * Downloads wallpaper files into the app's files dir ([WallPaperModuleHelper.getWallpaperFilePath]).
 * A download the user asked for runs at once and reports to its [DownloadCallback];
 * caching ahead ([download] with only a bean) goes through a queue, one file at a time.
 */
object DownloadHelper {

    /** ids of the wallpapers queued or being cached */
    val downloadingIds = HashSet<Int>()

    private val queue = LinkedList<WallPaperBean>()
    private var app: Application? = null
    private var queueRunning = false

    fun init(application: Application) {
        app = application
    }

    /** the file a wallpaper is fetched from: its video / original file, else its image */
    private fun urlOf(bean: WallPaperBean): String {
        val url = bean.downloadUrl
        return if (url.isNullOrEmpty()) bean.wallpaperImg else url
    }

    private fun start(url: String, path: String, listener: AbstractDownloadListener) {
        File(path).parentFile?.mkdirs()
        DownloadManager3.getInstance().create(url).setPath(path).setListener(listener).start()
    }

    fun download(
        context: Context,
        bean: WallPaperBean,
        callback: DownloadCallback<WallPaperBean>?,
        from: Int = 0
    ) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        if (File(path).exists()) {
            callback?.onSuccess(bean)
            return
        }
        start(urlOf(bean), path, WallPaperDownloadListener(from.toString(), bean, callback))
    }

    fun download(url: String, path: String, callback: DownloadCallback<String>?) {
        if (File(path).exists()) {
            callback?.onSuccess(path)
            return
        }
        start(url, path, PathDownloadListener(callback, path))
    }

    /** cache a wallpaper in the background, queued behind the others */
    fun download(bean: WallPaperBean) {
        if (downloadingIds.contains(bean.id)) return
        downloadingIds.add(bean.id)
        queue.add(bean)
        if (!queueRunning) startNext()
    }

    /** start the next queued download, if any */
    fun startNext() {
        val context = app
        val bean = queue.poll()
        if (bean == null || context == null) {
            queueRunning = false
            return
        }
        queueRunning = true
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        if (File(path).exists()) {
            downloadingIds.remove(bean.id)
            startNext()
            return
        }
        start(urlOf(bean), path, QueueDownloadListener(bean))
    }

    fun clearDownloadRecords() {
        queue.clear()
        downloadingIds.clear()
        queueRunning = false
    }
}
