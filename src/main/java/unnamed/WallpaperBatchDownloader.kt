package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Fetches the files of several wallpapers one after the other; [callback] gets 200 when all are there,
 * 500 when one failed.
 */
class WallpaperBatchDownloader(
    private val activity: Activity,
    private val wallPapers: List<WallPaperBean>,
    private val callback: (Int) -> Unit
) {
    private var index = 0

    fun start() {
        index = 0
        next()
    }

    private fun next() {
        if (activity.isFinishing) return
        if (index >= wallPapers.size) {
            activity.runOnUiThread { callback(200) }
            return
        }
        DownloadHelper.download(activity, wallPapers[index], object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(data: WallPaperBean) {
                index++
                next()
            }

            override fun onFailure() {
                activity.runOnUiThread { callback(500) }
            }
        })
    }
}
