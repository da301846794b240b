package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import java.io.File
import java.io.FileInputStream

/**
 * Shared by the avatar gallery's tabs: the style mode (0 round, 1 square) every list shows,
 * and saving a chosen avatar to the gallery.
 */
class AvatarListPresenter {

    private var styleMode = 0
    private val views = ArrayList<AvatarListView>()

    fun attachView(view: AvatarListView) {
        if (!views.contains(view)) views.add(view)
    }

    fun detachView(view: AvatarListView) {
        views.remove(view)
    }

    fun queryStyleMode(): Int = styleMode

    fun updateState(mode: Int) {
        styleMode = mode
        for (view in views) view.updateCount(mode)
    }

    /** downloads the avatar and saves it into the gallery */
    fun applyAvatar(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        val url = bean.previewImage ?: return
        if (url.isEmpty()) return
        val name = bean.id.toString() + url.substring(url.lastIndexOf('.').coerceAtLeast(0)).substringBefore('?')
        val path = (activity.externalCacheDir ?: activity.cacheDir).absolutePath + File.separator + name
        DownloadHelper.download(url, path, object : DownloadCallback<String> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(data: String) {
                WallPaperFileSaver.saveStream(activity, FileInputStream(File(data)), name,
                    object : WallPaperFileSaver.DownloadCallback {
                        override fun onComplete() {
                            activity.runOnUiThread { ToastUtils.showShort(StringCipher.encode("")) }
                        }

                        override fun onError() {
                            activity.runOnUiThread { ToastUtils.showShort(StringCipher.encode("")) }
                        }

                        override fun onProgress(currentOffset: Int, totalLength: Int) {}
                    })
            }

            override fun onFailure() {
                ToastUtils.showShort(StringCipher.encode(""))
            }
        })
    }
}
