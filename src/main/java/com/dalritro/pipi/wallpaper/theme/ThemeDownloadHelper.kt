/*
 * Downloads a list of theme images to local cache paths, then copies every listed file into the
 * shared image MediaStore and reports through a Callback2. The companion builders turn a
 * ThemeBean's widgets and wallpapers, or an app list, into DownloadItems whose path and display
 * name both carry the theme id. startDownload queues only the files not yet on disk, and the
 * listener's onCompleted counts pendingCount down, calling executeInsertImg when it reaches zero.
 * That method opens each file and hands it to the IO pool, where copyStreamToMedia creates a
 * MediaStore row through insertMediaImage and streams the bytes into it. A shared counter sends
 * the caller 200 once every item has reported.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import unnamed.AbstractDownloadListener
import unnamed.AppStateManager
import unnamed.Callback2
import unnamed.DownloadItem
import unnamed.DownloadManager3
import unnamed.DownloadQueue
import unnamed.DownloadTask2
import unnamed.StringCipher

/**
 * Wallpaper/theme download helper. Builds [DownloadItem] lists via
 * [buildThemeRequests] / [buildAppRequests], downloads the files that are missing,
 * and on completion inserts them into the system MediaStore via ContentResolver.
 */
class ThemeDownloadHelper(list: ArrayList<DownloadItem>, y: Callback2<Int>) {

    /** Number of downloads that have not finished yet. */
    var pendingCount = 0

    /** Items to download and insert into the media store. */
    var downloadList: ArrayList<DownloadItem> = list

    /** Caller's completion callback. */
    var callback: Callback2<Int> = y


    // ---- 资源文件开始下载 ----
    fun startDownload() {
        // Only items whose file is missing are queued, so a repeat run with everything cached goes
        // straight to the media insert.
        val downloadQueue = buildMissingRequests(downloadList)
        Tag.log(StringCipher.encode("") + downloadQueue.size)
        // With nothing to fetch, the insert starts at once and still copies the cached files into
        // the media store.
        if (downloadQueue.size <= 0) {
            executeInsertImg()
        } else {
            AppStateManager.putFlag(StringCipher.encode(""))
            // pendingCount must be set before execute so onCompleted counts down from the full
            // queue size; with three missing files, the third completion brings it to 0.
            pendingCount = downloadQueue.size
            val queue = DownloadQueue(createDownloadListener())
            queue.prepare()
            queue.setMaxThreads(1)
            queue.addAll(downloadQueue)
            queue.execute()
        }
    }

    private fun createDownloadListener(): AbstractDownloadListener {
        return object : AbstractDownloadListener() {
            override fun onStart(task: DownloadTask2?, i: Int, i1: Int) {}

            override fun onRetry(task: DownloadTask2?, i: Int, i1: Int) {}

            override fun onProgress(task: DownloadTask2?, i: Int, i1: Int) {}

            /**
             * Only the completion that reaches zero triggers executeInsertImg, which then reads
             * every item in downloadList, not just the downloaded ones.
             */
            override fun onCompleted(task: DownloadTask2?) {
                Tag.log(StringCipher.encode("") + task?.url)
                pendingCount--
                if (pendingCount == 0) {
                    Tag.log(StringCipher.encode(""))
                    executeInsertImg()
                }
            }

            override fun onPaused(task: DownloadTask2?, i: Int, i1: Int) {}

            /**
             * Errors leave pendingCount unchanged, so a failed task is never counted toward the
             * zero that starts the insert.
             */
            override fun onError(task: DownloadTask2?, e: Throwable?) {
                AppStateManager.loginInfo()
            }
        }
    }

    private fun buildMissingRequests(list: ArrayList<DownloadItem>): ArrayList<DownloadTask2> {
        val allTask = ArrayList<DownloadTask2>()
        for (item in list) {
            // The check uses item.path, the same path the download writes to and executeInsertImg
            // later reads from.
            if (!File(item.path).exists()) {
                val downloadTask = DownloadManager3.newRequest().setUrl(item.url).setPath(item.path)
                allTask.add(downloadTask)
            }
        }
        return allTask
    }


    // ---- 下载完成 系统图片库插入图片到入手机媒体库 ----
    private fun executeInsertImg() {
        // The counter rises on every call, whether 200 or 500 is passed, so the caller gets 200
        // once downloadList.size copies have reported; these calls come from IO pool threads.
        val interCallBack = object : Callback2<Int> {
            var current: Int = 0

            fun onImageInserted(i: Int) {
                current++
                Tag.log(StringCipher.encode("") + current + StringCipher.encode("") + downloadList.size)
                // With an empty downloadList nothing is copied, so this check never runs and the
                // caller's callback is not invoked.
                if (current >= downloadList.size) {
                    // The count finishes on a background thread, so the final notification is
                    // posted to the main thread.
                    postToMain {
                        AppStateManager.loginInfo()
                        callback.call(200)
                    }
                }
            }

            override fun call(param: Int) {
                onImageInserted(param)
            }
        }
        for (tag in downloadList) {
            // The stream is opened on the calling thread, so a missing file makes FileInputStream
            // throw here, before any background work is submitted.
            val fileStream = FileInputStream(tag.path)
            copyInBackground(fileStream, tag.name, interCallBack)
        }
    }

    /**
     * 拷贝到子线程处理.
     */
    private fun copyInBackground(
        fileStream: InputStream, name: String, mCallback: Callback2<Int>
    ) {
        // The context is resolved before submitting and may be null, which copyStreamToMedia
        // reports as 500.
        val applicationContext =
            MainApplication.accessor.getAppInstance()?.applicationContext
        ThreadUtils.getIoPool()
            .submit(Runnable {
                copyStreamToMedia(
                    applicationContext, fileStream, name, mCallback, this
                )
            })
    }

    // ---- 图片资源拷贝到本地媒体库 ----
    private fun insertMediaImage(name: String): Uri? {
        val applicationContext =
            MainApplication.accessor.getAppInstance()?.applicationContext
        val values = ContentValues()
        // The display name is the item's name, which the builders form from the theme id, an
        // underscore, the entity name and an encoded suffix.
        values.put(StringCipher.encode(""), name)
        // From API 29 only the Pictures directory name is stored; below that, a full path built
        // from the external storage root, Pictures and the name is stored.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(StringCipher.encode(""), Environment.DIRECTORY_PICTURES)
        } else {
            val mediaStorageDirectory =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + name
            values.put(StringCipher.encode(""), mediaStorageDirectory)
        }
        var insert: Uri? = null
        // A null context or resolver leaves insert null, which copyStreamToMedia treats as
        // failure.
        applicationContext?.contentResolver?.also { resolver ->
            insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
        return insert
    }

    companion object {
        // Download items for a theme's widgets and wallpapers.
        fun buildThemeRequests(
            context: Context, tag: ThemeBean
        ): ArrayList<DownloadItem> {
            val domains = ArrayList<DownloadItem>()
            val widgets = tag.widgets
            if (widgets != null) {
                for (entity in widgets) {
                    // The path joins the external cache dir, an encoded folder, an encoded prefix
                    // with the theme id, and the widget name with an encoded suffix; a null cover
                    // URL becomes an empty string.
                    val headlineDomain =
                        DownloadItem(
                            entity.coverUrl ?: "",
                            "${context.externalCacheDir?.absolutePath}${File.separator}${StringCipher.encode("")}${File.separator}${StringCipher.encode("")}${tag.id}${File.separator}${entity.name}${StringCipher.encode("")}",
                            "${tag.id}_${entity.name}${StringCipher.encode("")}"
                        )
                    domains.add(headlineDomain)
                }
            }
            val wps = tag.wps
            if (wps != null) {
                for (wp in wps) {
                    // Wallpapers use wpId in place of a name, so two wallpapers with the same id
                    // in one theme map to the same file and media name.
                    val headlineDomain =
                        DownloadItem(
                            wp.wpUrl,
                            "${context.externalCacheDir?.absolutePath}${File.separator}${StringCipher.encode("")}${File.separator}${StringCipher.encode("")}${tag.id}${File.separator}${wp.wpId}${StringCipher.encode("")}",
                            "${tag.id}_${wp.wpId}${StringCipher.encode("")}"
                        )
                    domains.add(headlineDomain)
                }
            }
            return domains
        }

        // AppList variant.
        fun buildAppRequests(context: Context, appList: ArrayList<AppInfoBean>, tag: ThemeBean): ArrayList<DownloadItem> {
            val domains = ArrayList<DownloadItem>()
            // Each app yields one item keyed by its label, so apps that share a label share one
            // path and one media name.
            appList.forEach { bean ->
                val imgUrl = bean.url ?: ""
                val downloadDomain = DownloadItem(
                    imgUrl,
                    "${context.externalCacheDir?.absolutePath}${File.separator}${StringCipher.encode("")}${File.separator}${StringCipher.encode("")}${tag.id}${File.separator}${bean.label}${StringCipher.encode("")}",
                    "${tag.id}_${bean.label}${StringCipher.encode("")}"
                )
                domains.add(downloadDomain)
            }
            return domains
        }

        // Media-store copy.
        private fun copyStreamToMedia(context: Context?, stream: InputStream?, name: String, callback: Callback2<Int>, instance: ThemeDownloadHelper) {
            // Each early exit still calls the callback with 500, so the shared counter in
            // executeInsertImg keeps advancing.
            if (context == null || stream == null || TextUtils.isEmpty(name)) {
                callback.call(500)
                return
            }
            var output: OutputStream?
            val insertMediaImage = instance.insertMediaImage(name)
            if (insertMediaImage == null) {
                callback.call(500)
                return
            }
            var ret: Int
            try {
                output = context.contentResolver.openOutputStream(insertMediaImage)
                // Copies in 1024-byte chunks until read returns -1, writing exactly ret bytes each
                // pass; a 2500-byte file becomes writes of 1024, 1024 and 452.
                val buf = ByteArray(1024)
                loop@ while (true) {
                    ret = stream.read(buf)
                    when (ret) {
                        -1 -> break@loop
                        else -> {
                            output!!.write(buf, 0, ret)
                            output.flush()
                        }
                    }
                }
                stream.close()
                // Closing output stream after copy.
                output!!.close()
                // 200 is sent only after both streams have closed without an exception.
                callback.call(200)
            } catch (e: Exception) {
                // Any exception, including a NullPointerException from a null output stream
                // hitting !!, is reported as 500.
                callback.call(500)
            }
        }
    }
}
