/*
 * Downloads a MagicBean's main image and its element images into two cache directories, skipping
 * files that already exist, and reports success or error to the callback under the bean's ID.
 * startDownload stores the bean and builds the request list. It then either reports success at
 * once or runs the requests one at a time. Each completion lowers pendingCount, and the last one
 * triggers success.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File

/**
 * 魔法图下载任务
 */
class MagicDownloadTask(private val listener: DownloadCallback2) : AbstractDownloadListener() {

    private var magicDir: String = WallPaperModuleHelper.getAppCachePath3()
    private var elementDir: String = WallPaperModuleHelper.getAppCachePath2()
    private var pendingCount = 0
    private val requests = ArrayList<DownloadTask2>()
    private var currentBean: MagicBean? = null

    override fun onError(task: DownloadTask2?, error: Throwable?) {
        // startDownload sets currentBean before any request runs, so the non-null assertion holds
        // for callbacks from its queue.
        listener.onDownloadError(currentBean!!.id)
    }

    override fun onCompleted(task: DownloadTask2?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onDownloadSuccess(currentBean!!.id)
        }
    }

    /**
     * 加入魔法图自身的下载请求
     */
    private fun queueMagicFile(bean: MagicBean) {
        // A bean flagged userMake queues no main-image download.
        if (bean.userMake) return
        // The path is the magic cache directory plus the bean ID, then an extra encoded segment
        // when make is set, then an encoded suffix.
        val sb = StringBuffer(magicDir)
        sb.append(bean.id)
        if (bean.make) {
            sb.append(StringCipher.encode(""))
        }
        sb.append(StringCipher.encode(""))
        if (!File(sb.toString()).exists()) {
            pendingCount++
            requests.add(DownloadManager3.getInstance().url(bean.sourceImage).id(bean.id).path(sb.toString()))
        }
    }

    /**
     * 加入素材元素文件的下载请求
     */
    private fun queueElementFiles(bean: MagicBean) {
        for (element in bean.elementGroup) {
            val sb = StringBuffer(elementDir)
            // Element files are named by materialNo and tagged with it, rather than given a
            // numeric ID.
            sb.append(element.materialNo)
            sb.append(StringCipher.encode(""))
            if (!File(sb.toString()).exists()) {
                pendingCount++
                requests.add(DownloadManager3.getInstance().url(element.imgUrl).tag(element.materialNo).path(sb.toString()))
            }
        }
    }

    fun startDownload(bean: MagicBean) {
        this.currentBean = bean
        val downloadQueue = DownloadQueue(this)
        queueMagicFile(currentBean!!)
        queueElementFiles(currentBean!!)

        // 当无文件需要下载时直接告知任务完成
        if (pendingCount <= 0) {
            listener.onDownloadSuccess(currentBean!!.id)
            return
        }

        downloadQueue.clear()
        downloadQueue.setConcurrency(1)
        downloadQueue.addAll(requests)
        downloadQueue.start()
    }

    override fun onPending(task: DownloadTask2?, completed: Int, total: Int) {}

    override fun onRetry(task: DownloadTask2?, currentRetry: Int, maxRetry: Int) {}

    override fun onProgress(task: DownloadTask2?, completed: Int, total: Int) {}

    override fun onWarn(task: DownloadTask2?) {}
}
