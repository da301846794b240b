/*
 * First step of a two-dialog chain: a result of 1 opens a non-cancelable SubscriptionRuleDialog,
 * whose answer goes to SubscriptionRuleCallback, which may continue payment.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.VipPayHelper

/**
 * 作用：如果 result 为1那么就显示订阅规则对话框
 * 如果 result 不为1就不显示该对话框
 */
class SubscriptionCallback(val vipPayHelper: VipPayHelper) : Callback2<Any?> {
    override fun call(boolean: Any?) {
        // The value is cast to Number and truncated, so 1.0 counts as 1 and null throws.
        onSubscriptionConfirmed((boolean as Number).toInt())
    }

    fun onSubscriptionConfirmed(result: Int) {
        if (result == 1) {
            val ruleDialog = SubscriptionRuleDialog(vipPayHelper, SubscriptionRuleCallback(vipPayHelper))
            DialogHelper.DialogBuilder(vipPayHelper.activity)
                .setCancelable(false)
                .setView(ruleDialog)
                .show()
        }
    }
}
