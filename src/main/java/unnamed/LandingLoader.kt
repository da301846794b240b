package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** Downloads a landing wallpaper's background image into the app cache (the path LandingConfig.setSelectedName uses). */
class LandingLoader(listener: DownloadCallback2) : DownloadTaskBase(listener) {

    private var beanId = 0

    override fun getTaskId(): Int = beanId

    fun load(bean: LandingBean) {
        beanId = bean.id
        val name = if (bean.make) "${bean.id}${StringCipher.decrypt("")}" else bean.id.toString()
        bean.sourceImage?.let {
            enqueueDownload(WallPaperModuleHelper.getAppCachePath() + name + StringCipher.encode(""), it, bean.id)
        }
        startDownload()
    }
}
