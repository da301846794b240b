package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** The main screen's pop-up ad: loaded once the main pops are allowed, shown as soon as it is loaded. */
object AdSlotRegistry {

    fun preload(activity: Activity, listener: AdStateListener) {
        AdSlotController.AdLoaderBuilder(AdTag.AD_22012)
            .shouldShowOnLoad()
            .listener(object : AdListener() {
                override fun onAdLoaded(controller: AdSlotController) = listener.onStateChanged(AdStateEnum.LOADED)
                override fun onAdFailed(controller: AdSlotController) = listener.onStateChanged(AdStateEnum.LOAD_FAILED)
                override fun onAdShown(controller: AdSlotController) = listener.onStateChanged(AdStateEnum.SHOWED)
                override fun onAdShowFailed(controller: AdSlotController) = listener.onStateChanged(AdStateEnum.SHOW_FAILED)
                override fun onAdClosed(controller: AdSlotController) = listener.onStateChanged(AdStateEnum.CLOSE)
                override fun onAdCompleted(controller: AdSlotController) = listener.onStateChanged(AdStateEnum.FINISH)
            })
            .build()
            .loadAd(activity)
    }
}
