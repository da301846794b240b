/*
 * A full-screen popup that shows an ad. On creation it wraps its flAdRoot frame in an AdContainer
 * and asks the stored AdResult to show the ad there. If updateAdLoader has not been called before
 * onCreate, adLoader is null and nothing is shown.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdResult

class AdContainerDialog(activity: Activity) : BaseFullScreenPopupView(activity) {
    var mActivity:Activity= activity
    var adLoader: AdResult? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    override fun onCreate() {
        super.onCreate()
        val bd = AdContainer()

        bd.containerView=findViewById<FrameLayout>(R.id.flAdRoot)
        adLoader?.showAd(mActivity,bd)

    }

    fun updateAdLoader(z: AdResult) {
        adLoader = z
    }

}
