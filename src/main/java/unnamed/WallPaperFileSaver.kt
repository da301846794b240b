/*
 * Copies wallpaper files into the device's shared media collections and checks whether an entry of
 * a given name already exists there. `saveWallpaper` reuses a local file or first downloads it
 * through `DownloadManager3`, then writes it as a video entry. `downloadBigImage` downloads an
 * image to a cache path and hands it to `saveStream`, which writes it as an image entry. Each
 * write inserts a new media row, streams the bytes into the returned Uri on the IO pool, and
 * reports through `DownloadCallback`. The object holds no state between calls.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

object WallPaperFileSaver {

    /**
     * 插入文件到媒体数据库
     */
    private fun insertVideo(context: Context, name: String): Uri? {
        // Builds the new row: the name under one encoded key, a second fixed encoded key/value
        // pair, then a location entry. A null result from insert makes callers stop without
        // reporting.
        val contentValues = ContentValues()
        contentValues.put(StringCipher.encode(""), name)
        contentValues.put(StringCipher.encode(""), StringCipher.encode(""))

        // On Android Q (API 29) and later only the Movies directory name is stored. Older versions
        // get a full path of storage root, separator, Movies, separator and the file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(
                StringCipher.encode(""),
                Environment.DIRECTORY_MOVIES
            )
        } else {
            val movieDir = Environment.getExternalStorageDirectory().toString() +
                    File.separator +
                    Environment.DIRECTORY_MOVIES + File.separator + name
            contentValues.put(StringCipher.encode(""), movieDir)
        }

        // Inserts into the external video collection and returns the new row's Uri, or null when
        // the resolver gives none.
        return context.contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    /**
     * 媒体库中是否已有匹配的图片
     */
    private fun hasImage(context: Context, name: String): Boolean {
        // Queries every row and column of the image collection, with no selection, and compares
        // one column's value with name through the null-tolerant `StringUtils.equals`. Any
        // exception, a null cursor included, is printed and leaves the result false.
        var hasImage = false
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )

            val columnIndex =
                cursor!!.getColumnIndex(StringCipher.encode(""))

            // Stops at the first row whose value matches, so duplicates do not change the result.
            while (cursor.moveToNext()) {
                val columnValue = cursor.getString(columnIndex)
                if (StringUtils.equals(name, columnValue)) {
                    hasImage = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasImage
    }

    /**
     * 媒体库中是否已有匹配的视频
     */
    private fun hasVideo(context: Context, name: String): Boolean {
        // Same scan as `hasImage`, run over the external video collection.
        var hasVideo = false
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )

            val columnIndex =
                cursor!!.getColumnIndex(StringCipher.encode(""))

            while (cursor.moveToNext()) {
                val columnValue = cursor.getString(columnIndex)
                if (StringUtils.equals(name, columnValue)) {
                    hasVideo = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasVideo
    }

    /**
     * 插入文件到媒体数据库
     */
    private fun insertImage(context: Context, name: String): Uri? {
        // Same as `insertVideo` but without the second fixed pair, and it uses the Pictures
        // directory and the image collection.
        val contentValues = ContentValues()
        contentValues.put(StringCipher.encode(""), name)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(
                StringCipher.encode(""),
                Environment.DIRECTORY_PICTURES
            )
        } else {
            val imageDir = Environment.getExternalStorageDirectory().toString() +
                    File.separator +
                    Environment.DIRECTORY_PICTURES + File.separator + name
            contentValues.put(StringCipher.encode(""), imageDir)
        }

        return context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    }

    /**
     * 写入文件
     *
     * @param context     context
     * @param inputStream 文件输入流
     * @param name        文件名称
     */
    private fun writeVideoAsync(
        context: Context, inputStream: InputStream,
        name: String, callback: DownloadCallback
    ) {
        // Runs the copy on the `ThreadUtils` IO pool, so the caller returns at once and the
        // callback fires on a pool thread.
        ThreadUtils.getIoPool().submit {
            writeVideo(context, inputStream, name, callback)
        }
    }

    private fun writeImage(
        context: Context?, inputStream: InputStream?,
        name: String, callback: DownloadCallback
    ) {
        // A null context or stream, or an empty name, returns without any callback. A failed
        // insert on the next line does the same.
        if (context == null || inputStream == null || TextUtils.isEmpty(name)) {
            return
        }
        val insertImage: Uri = insertImage(context, name) ?: return
        try {
            val outputStream: OutputStream? =
                context.contentResolver.openOutputStream(insertImage)
            // The copy loop reads up to 1024 bytes at a time until `read` returns -1. For example,
            // a 2500-byte stream is written as 1024, 1024 and 452 bytes, each chunk flushed.
            val buffer = ByteArray(1024)

            do {
                val len = inputStream.read(buffer)
                if (len != -1) {
                    outputStream!!.write(buffer, 0, len)
                    outputStream.flush()
                }
            } while (len != -1)

            // The input and output streams are closed before `onComplete`, and only on this
            // success path.
            inputStream.close()
            outputStream!!.close()
            callback.onComplete()
        } catch (ex: Exception) {
            callback.onError()
            Log.d(StringCipher.encode(""), ex.localizedMessage)
        }
    }

    /**
     * 写入文件
     *
     * @param context     context
     * @param inputStream 文件输入流
     * @param name        文件名称
     * @param callback    回调
     */
    private fun writeVideo(
        context: Context?, inputStream: InputStream?,
        name: String, callback: DownloadCallback
    ) {
        // Mirrors `writeImage` step for step, but the target row comes from `insertVideo`.
        if (context == null || inputStream == null || TextUtils.isEmpty(name)) {
            return
        }
        val insertVideo: Uri = insertVideo(context, name) ?: return

        try {
            val outputStream: OutputStream? =
                context.contentResolver.openOutputStream(insertVideo)
            val buffer = ByteArray(1024)

            do {
                val len = inputStream.read(buffer)
                if (len != -1) {
                    outputStream!!.write(buffer, 0, len)
                    outputStream.flush()
                }
            } while (len != -1)

            inputStream.close()
            outputStream!!.close()
            callback.onComplete()
        } catch (ex: Exception) {
            callback.onError()
            Log.d(StringCipher.encode(""), ex.localizedMessage)
        }
    }

    /**
     * 下载图片
     */
    fun downloadBigImage(context: Context?, wallPaper: WallPaperBean, callback: DownloadCallback) {
        // Requires a non-null context. The source URL is the first `imageGroup` entry's `img_url`
        // when the group is non-empty, otherwise `wallpaperImg`.
        val downPath =
            WallPaperModuleHelper.getCachePathWithSub(
                context!!
            )
        val imageGroup = wallPaper.imageGroup
        val url: String?
        if (imageGroup != null && imageGroup.size > 0) {
            val imgBean = imageGroup[0]!!
            url = imgBean.img_url
        } else {
            url = wallPaper.wallpaperImg
        }
        // The cached file is named by the wallpaper id plus the extension taken from the chosen
        // URL. For example, with id 42 it becomes cacheDir + separator + "42" + the extension.
        val path = downPath + File.separator + wallPaper.id + getExtension(url)
        // A null URL is passed on as an empty string. Progress, retry, pause and connect events
        // are ignored in this flow.
        DownloadManager3.getInstance().create(url ?: "").setPath(path)
            .setListener(object : AbstractDownloadListener() {
                override fun onConnected(task: DownloadTask2?, blockIndex: Int, contentLength: Int) {
                }

                override fun onProgress(task: DownloadTask2?, currentOffset: Int, totalLength: Int) {
                }

                override fun onError(task: DownloadTask2?, cause: Throwable?) {
                    callback.onError()
                }

                override fun onRetry(task: DownloadTask2?, blockIndex: Int, retryCount: Int) {
                }

                // After download, the file is saved as an image named by id, an encoded part and
                // the extension of `wallpaperImg`, not of the downloaded URL. A missing file or a
                // failed open gives no callback.
                override fun onCompleted(task: DownloadTask2?) {
                    val file: File = File(path)
                    if (file.exists()) {
                        try {
                            val fileInputStream =
                                FileInputStream(file)
                            saveStream(
                                context,
                                fileInputStream,
                                wallPaper.id.toString() + StringCipher.encode("") + getExtension(
                                    wallPaper.wallpaperImg
                                ),
                                callback
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onPaused(task: DownloadTask2?, completed: Int, total: Int) {
                }
            }).start()
    }

    /**
     * 获取扩展名
     */
    private fun getExtension(path: String?): String {
        // Returns the text from the first occurrence of an encoded marker to the end of path. A
        // null path, or a marker that is absent (so `indexOf` returns -1 and `substring` throws),
        // yields an empty string.
        var suffix = ""
        try {
            suffix = path!!.substring(path.indexOf(StringCipher.encode("")))
            Log.i(StringCipher.encode(""), StringCipher.encode("") + suffix)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return suffix
    }

    /**
     * 下载并保存壁纸文件
     */
    fun saveWallpaper(context: Context?, wallPaper: WallPaperBean, callback: DownloadCallback) {
        // Requires a non-null context. A file already at the wallpaper's local path skips the
        // download and goes straight to the async video write.
        val downloadedFilePath =
            WallPaperModuleHelper.getWallpaperFilePath(
                context!!, wallPaper
            )

        val file = File(downloadedFilePath)
        if (file.exists()) {
            try {
                val fileInputStream = FileInputStream(file)
                writeVideoAsync(
                    context,
                    fileInputStream,
                    wallPaper.id.toString() + StringCipher.encode(""),
                    callback
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // Downloads into the same local path, forwarding progress to `callback.onProgress` and
            // failures to `callback.onError`.
            DownloadManager3.getInstance().create(wallPaper.downloadUrl ?: "").setPath(downloadedFilePath)
                .setListener(object : AbstractDownloadListener() {
                    override fun onConnected(task: DownloadTask2?,
                        blockIndex: Int,
                        contentLength: Int
                    ) {
                    }

                    override fun onProgress(task: DownloadTask2?,
                        currentOffset: Int,
                        totalLength: Int
                    ) {
                        callback.onProgress(currentOffset, totalLength)
                    }

                    override fun onError(task: DownloadTask2?, cause: Throwable?) {
                        callback.onError()
                    }

                    override fun onRetry(task: DownloadTask2?, blockIndex: Int, retryCount: Int) {
                    }

                    override fun onCompleted(task: DownloadTask2?) {
                        // Rechecks that the file exists before writing it as a video entry. A
                        // missing file or a failed open sends no callback.
                        val file = File(downloadedFilePath)
                        if (file.exists()) {
                            try {
                                val fileInputStream =
                                    FileInputStream(file)
                                writeVideoAsync(
                                    context,
                                    fileInputStream,
                                    wallPaper.id.toString() + StringCipher.encode(""), callback
                                )
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onPaused(task: DownloadTask2?, completed: Int, total: Int) {
                    }
                }).start()
        }
    }

    /**
     * 保存文件到本地目录
     */
    fun saveStream(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        callback: DownloadCallback
    ) {
        // Queues `writeImage` on the IO pool. The stream is consumed and closed there, not on the
        // calling thread.
        ThreadUtils.getIoPool().submit {
            writeImage(context, inputStream, fileName, callback)
        }
    }

    /**
     * 判断媒体库中是否已有匹配的文件
     */
    fun hasMedia(context: Context, fileName: String, type: Int): Boolean {
        // Type 0 checks the video collection and type 1 the image collection. Any other type
        // answers false without querying.
        return when (type) {
            0 -> {
                hasVideo(context, fileName)
            }
            1 -> {
                hasImage(context, fileName)
            }
            else -> {
                false
            }
        }
    }

    /**
     * `onProgress` is called only while `saveWallpaper` downloads. `onComplete` comes only from a
     * finished media write, while `onError` can come from either the write or the download.
     */
    interface DownloadCallback {
        fun onComplete()
        fun onError()
        fun onProgress(currentOffset: Int, totalLength: Int)
    }
}
