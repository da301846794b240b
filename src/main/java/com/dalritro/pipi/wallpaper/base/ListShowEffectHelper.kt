package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import unnamed.ExecItem

/** The shine over VIP items of the lists: a looping Lottie shown only on items with VIP features. */
object ListShowEffectHelper {

    fun showEffect(view: LottieAnimationView?, item: ExecItem?) {
        view ?: return
        if (item != null && item.execVipFeatures > 0) {
            view.visibility = View.VISIBLE
            view.setAnimation(R.raw.list_item_effect)
            view.repeatCount = -1
            view.playAnimation()
        } else {
            view.cancelAnimation()
            view.visibility = View.GONE
        }
    }

    fun getItemEffectConfig(view: LottieAnimationView?, item: ExecItem?) = showEffect(view, item)
}
