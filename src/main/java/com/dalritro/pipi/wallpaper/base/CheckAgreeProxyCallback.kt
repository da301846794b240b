/*
 * Turns a dialog result into continued payment: on 1 it ticks the agreement box and calls
 * PayManager.payFromDialog, while any other value is ignored.
 */
package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import kotlin.jvm.internal.Ref
import unnamed.VipPayHelper

/**
 * 协议勾选结果回调
 * 作用：结果为 1 时勾选协议并继续支付
 */
class CheckAgreeProxyCallback(
    private val cbAgree: Ref.ObjectRef<CheckBox>,
    private val payArg: VipPayHelper
): (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == 1) {
            cbAgree.element.isChecked = true
            PayManager.payFromDialog(payArg)
        }
    }
}
