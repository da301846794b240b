/*
 * Second step after SubscriptionCallback: the rule dialog's value, cast and truncated to Int,
 * continues payment through PayManager.payFromDialog only when it is 1.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2
import unnamed.VipPayHelper

/**
 * 作用：订阅规则对话框的结果回调，结果为 1 时继续支付
 */
class SubscriptionRuleCallback(val vipPayHelper: VipPayHelper) : Callback2<Any?> {
    override fun call(boolean: Any?) {
        onPayDialogConfirmed((boolean as Number).toInt())
    }

    fun onPayDialogConfirmed(result: Int) {
        if (result == 1) {
            PayManager.payFromDialog(vipPayHelper)
        }
    }

}
