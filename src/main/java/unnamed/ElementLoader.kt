package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/**
 * Downloads the element images of one landing element group into LandingConfig's cache; reports to the callback
 * with [taskId] (files already cached are not fetched again).
 */
class ElementLoader(private val taskId: Int, listener: DownloadCallback2) : DownloadTaskBase(listener) {

    override fun getTaskId(): Int = taskId

    fun load(group: LandingElementGroupBean) {
        for (element in group.elements) {
            val url = element.imgUrl ?: continue
            enqueueDownload(LandingConfig.getCachePath(element.materialNo.toString()), url, taskId)
        }
        startDownload()
    }
}
