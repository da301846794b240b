package unnamed

import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import java.io.File

/**
 * Downloads a touch wallpaper's cover and background into the cache paths TouchWallpaperManager names
 * (buildCachePath = cover, getExternalCachePath = background); [fetch] answers on the callback.
 */
class TouchWallpaperFetcher(
    private val bean: TouchWallpaperBean,
    private val callback: AdListener4<TouchWallpaperBean, TouchWallpaperBean>
) {
    private var pending = 0
    private var failed = false

    fun fetch() {
        val files = listOf(
            bean.coverUrl to TouchWallpaperManager.buildCachePath(bean.id),
            bean.bgUrl to TouchWallpaperManager.getExternalCachePath(bean.id)
        ).filter { (url, path) -> url.isNotEmpty() && !File(path).exists() }
        if (files.isEmpty()) {
            callback.onSuccess(bean)
            return
        }
        pending = files.size
        for ((url, path) in files) {
            DownloadTask2(url).setPath(path).listener(object : AbstractDownloadListener() {
                override fun onCompleted(task: DownloadTask2?) {
                    if (--pending == 0 && !failed) callback.onSuccess(bean)
                }

                override fun onError(task: DownloadTask2?, error: Throwable?) {
                    if (!failed) {
                        failed = true
                        callback.onFailure(bean)
                    }
                }
            }).start()
        }
    }
}
