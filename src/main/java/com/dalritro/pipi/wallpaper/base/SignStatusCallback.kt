/*
 * Reads an order's sign status from the reply and branches to onSigned or onNotSigned.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.StringCipher

/**
 * 作用：根据签约状态回调，签约状态为 2 或请求失败时调用 onSigned，否则调用 onNotSigned
 */
class SignStatusCallback(
    val onSigned: () -> Unit,
    val onNotSigned: () -> Unit
) : AbResponseListener.JsonCallback{
    override fun onSuccess(json: JSONObject?) {
        // A null reply or a null parse calls neither lambda, unlike a failed request.
        json?.let {
            GsonUtils.fromJson(json.optString(StringCipher.encode("SVNEUQ==")), OrderSignState::class.java)
        }?.let { orderSignState ->
            if (orderSignState.signStatus == 2) {
                onSigned()
            } else {
                onNotSigned()
            }
        }
    }

    override fun onFailure(json: JSONObject?) {
        onSigned()
    }
}
