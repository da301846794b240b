/*
 * Downloads the images and optional masks of one GravityBean into the app cache, skipping files
 * already on disk, and reports the bean's id through DownloadCallback2. startDownload gathers
 * missing files into pendingTasks while counting them. It then hands them to a DownloadQueue with
 * concurrency 1, so files download one at a time. Each completion decrements pendingCount, and
 * success is reported when the count reaches zero; errors are forwarded for each failing task.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.GravityGroup
import java.io.File

class GravityWallpaperDownloader(private val callback: DownloadCallback2) : DownloadCallbackBase() {

    private var gravityBean: GravityBean? = null
    private var pathPrefix: String =
        WallPaperModuleHelper.getAppCachePath4()
    private var pendingCount = 0
    private val pendingTasks = ArrayList<DownloadTask2>()

    private fun addDownloadTaskIfMissing(
        list: ArrayList<DownloadTask2>,
        path: String,
        url: String,
        id: Int
    ) {
        // Counts and queues only files that do not exist yet, so pendingCount matches the number
        // of tasks actually queued.
        if (!File(path).exists()) {
            pendingCount++
            list.add(DownloadManager3.get().url(url).tag(id).path(path))
        }
    }

    private fun collectImageTasks(bean: GravityBean) {
        val imageGroup = bean.imageGroup
        if (imageGroup != null) {
            for (tmp: GravityGroup in imageGroup) {
                // Each file name is prefix, then group index, then a suffix, and mask files use
                // their own suffix; imgUrl must be non-null, and a maskUrl is fetched only when it
                // is non-empty.
                var path = pathPrefix + tmp.index + StringCipher.encode("")
                addDownloadTaskIfMissing(pendingTasks, path, tmp.imgUrl!!, bean.id)
                if (!TextUtils.isEmpty(tmp.maskUrl)) {
                    path = pathPrefix + tmp.index + StringCipher.encode("")
                    addDownloadTaskIfMissing(pendingTasks, path, tmp.maskUrl!!, bean.id)
                }
            }
        }
    }

    override fun onDownloadError(task: DownloadTask2?, e: Throwable?) {
        callback.onDownloadError(gravityBean!!.id)
    }

    override fun onDownloadComplete(task: DownloadTask2?) {
        // Example: three missing files set pendingCount to 3, and the third completion brings it
        // to 0 and fires onDownloadSuccess once.
        if (--pendingCount == 0) {
            callback.onDownloadSuccess(gravityBean!!.id)
        }
    }

    fun startDownload(bean: GravityBean?) {
        // A null bean reports an error with id -1, since there is no bean id to give.
        if (bean == null) {
            callback.onDownloadError(-1)
            return
        }
        gravityBean = bean
        val downloadQueue = DownloadQueue(this)
        pathPrefix += bean.id.toString() + "_"
        collectImageTasks(bean)
        // If every file is already cached, success is reported at once and no queue is started.
        if (pendingCount <= 0) {
            callback.onDownloadSuccess(bean.id)
            return
        }
        downloadQueue.reset()
        downloadQueue.setConcurrency(1)
        downloadQueue.addAll(pendingTasks)
        downloadQueue.start()
    }

    override fun onDownloadProgress(task: DownloadTask2?, curLen: Int, totalLen: Int) {
    }

    override fun onDownloadStarted(task: DownloadTask2?, curLen: Int, totalLen: Int) {
    }

    override fun onDownloadRetry(task: DownloadTask2?, invokeCount: Int, remainCount: Int) {
    }

    override fun onDownloadCancel(task: DownloadTask2?) {
    }
}
