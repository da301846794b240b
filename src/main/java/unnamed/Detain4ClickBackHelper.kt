package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * Back pressed on a VIP offer: the first time, the detain offer (PayManager.detainUser) is shown for the
 * offered product; after it, or when no product is known, the page just closes ([Detain4ClickBackScene.CLOSE]).
 */
class Detain4ClickBackHelper(private val activity: Activity) {

    private var detained = false

    /** a new offer: the next back press may detain again */
    fun reset() {
        detained = false
    }

    fun show(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        val product = PayManager.getAutoRenewProduct() ?: PayManager.getSinglePayProduct()
        if (detained || product == null || activity.isFinishing) {
            callback(Detain4ClickBackScene.CLOSE)
            return
        }
        detained = true
        val payArg = VipPayHelper(activity, product).also {
            it.eventHelper = eventHelper
            it.selectedProduct = product
        }
        PayManager.detainUser(payArg) { callback(Detain4ClickBackScene.CLOSE) }
    }
}
