/*
 * Bridges PayDialogListener to PayManager: onPay logs, tracks an event with the selected product's
 * name and calls payFromDialog, while close passes 1 to onResult.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.PayDialogListener
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * 作用：支付对话框的回调，确认时上报事件并继续支付，关闭时以 1 回调 onResult
 */
class PayDialogCallback(
    val vipPayHelper: VipPayHelper,
    val onResult: (result: Int) -> Unit
) : PayDialogListener {

    override fun onPay() {
        Tag.logDefault(StringCipher.encode(""))
        EventTracker.track(StringCipher.encode(""), EventTracker.buildEvent(
            StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""),
            vipPayHelper.selectedProduct.showGoodsName ?: ""))
        PayManager.payFromDialog(vipPayHelper)
    }

    override fun close() {
        // 1 is the value CheckAgreeProxyCallback and SubscriptionRuleCallback treat as consent, so
        // whoever supplies onResult decides what closing means.
        onResult(1)
    }
}
