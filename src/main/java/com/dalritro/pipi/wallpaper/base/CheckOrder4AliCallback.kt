/*
 * Handles an Alipay order-verification reply. When the order passed, it shows the matching success
 * dialog, refreshes user info and clears PayManager's current order and in-progress flag. The
 * dialog callbacks report onSuccess(0) to the caller, while a failed request or a failed check
 * reports onFailure(0).
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.AdListener4
import unnamed.AppStateManager
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * 作用：支付宝订单校验结果回调，校验通过时展示结果并重置支付状态，否则回调失败
 */
class CheckOrder4AliCallback(
    val vipProduct: VipProductBean,
    val payHelperRef: Ref.ObjectRef<VipPayHelper>,
    val callback: AdListener4<Int, Int>?
) : AbResponseListener.JsonCallback {

    override fun onFailure(json: JSONObject?) {
        callback?.onFailure(0)
    }

    override fun onSuccess(json: JSONObject?) {
        // A null reply or a null parse calls neither method of the listener.
        json?.let {
            GsonUtils.fromJson(json.optString(StringCipher.encode("SVNEUQ==")), CheckOrderBean::class.java)
        }?.let { checkOrderBean ->
            if (checkOrderBean.checkStatus) {
                // isPay4Second, the flag PayActionCallback sets, selects the auto-renewal success
                // dialog instead of the plain one.
                if (vipProduct.isPay4Second) {
                    PayManager.showAutoRenewalPaySuccessDialog(payHelperRef.element, CheckOrderPay4SecondCallback(callback))
                } else {
                    PayManager.showPaySuccess(payHelperRef.element, CheckOrderPayCallback(callback))
                }
                AppStateManager.refreshUserInfo()
                // Reset right after the dialog call returns, not in the dialog's callback.
                PayManager.apply {
                    currentOrder = null
                    setPayInProgress(false)
                }
            } else {
                callback?.onFailure(0)
            }
        }

    }
}
