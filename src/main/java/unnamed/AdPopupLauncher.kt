/*
 * Loads an ad for a tag and shows it in a popup once it has loaded. Each call creates one dialog,
 * which gets the loaded result before it is shown and is dismissed when the ad closes or fails.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog
import com.dalritro.pipi.wallpaper.base.ad.AdTag

object AdPopupLauncher {
    /**
     * Back press and outside touch cannot dismiss it, so here closing comes from the listener's
     * dismiss calls.
     */
    private fun showPopup(activity: Activity, dialog: AdContainerDialog) {
        DialogHelper.DialogBuilder(activity)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
        .asCustom(dialog)
        .show()
    }

    fun loadAd(activity: Activity, tag: AdTag) {
        val dialog = AdContainerDialog(activity)
        AdSlotController.AdLoaderBuilder(tag)
        .listener(object : AdListener() {
            override fun onAdClosed(result: AdResult) {
            super.onAdClosed(result)
                    dialog.dismiss()
        }

            override fun onAdFailed(result: AdResult) {
            super.onAdFailed(result)
                    dialog.dismiss()
        }

            override fun onAdLoaded(result: AdResult) {
            super.onAdLoaded(result)
                    // The result goes in before showing, so the popup opens with the ad in place.
                    dialog.updateAdLoader(result)
                    showPopup(activity, dialog)
        }
        })
        .build()
        .loadAd(activity)
    }
}
