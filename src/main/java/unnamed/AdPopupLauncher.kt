package unnamed

import android.app.Activity
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog
import com.dalritro.pipi.wallpaper.base.ad.AdTag

object AdPopupLauncher {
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
        AdResult.AdLoaderBuilder(tag).withDefaults()
        .setListener(object : AdListener() {
            override fun onAdClosed(result: AdResult) {
            super.onAdClosed(result)
                    dialog.closeDialog()
        }

            override fun onAdFailed(result: AdResult) {
            super.onAdFailed(result)
                    dialog.closeDialog()
        }

            override fun onAdLoaded(result: AdResult) {
            super.onAdLoaded(result)
                    dialog.attachAd(result)
                    showPopup(activity, dialog)
        }
        })
        .build()
        .load(activity)
    }
}
