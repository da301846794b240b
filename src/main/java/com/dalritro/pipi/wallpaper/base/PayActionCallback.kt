/*
 * Handles confirmation of the open-renewal prompt. It tracks an event with the selected product's
 * name, marks that product as a second payment and restarts the purchase through
 * PayManager.startBuyEntry.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.PayActionListener
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * 作用：上报事件后把所选商品标记为二次支付并重新进入购买流程
 */
class PayActionCallback(
    val vipPayHelper: VipPayHelper
) : PayActionListener {
    override fun onOpenConfirm() {
        EventTracker.track(StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
            vipPayHelper.selectedProduct.showGoodsName ?: ""))
        Tag.logDefault(StringCipher.encode(""))
        // The flag is set before startBuyEntry, so the purchase it starts already sees it.
        vipPayHelper.selectedProduct.apply {
            isPay4Second = true
        }.let {
            PayManager.startBuyEntry(vipPayHelper)
        }
    }

}
