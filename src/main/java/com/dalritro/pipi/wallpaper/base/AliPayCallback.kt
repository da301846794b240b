/*
 * Handles a server reply carrying an Alipay product. It parses the product JSON into a
 * VipProductBean and binds it to the helper's Alipay helper. It records the product as the current
 * one with PayType.ALI, then hands the shared VipPayHelper to PayManager.detainUser.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * 作用：解析支付宝商品数据并交给 PayManager 处理，失败时以 500 回调 onError
 */
class AliPayCallback(
    private val vipPayHelper: VipPayHelper,
    private val onError: (errorCode: Int) -> Unit) : AbResponseListener.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        Tag.logDefault(StringCipher.encode(""))
        // A null reply, or a parse that yields null, skips the whole chain and falls through to
        // onError(500).
        json?.let {
            GsonUtils.fromJson<VipProductBean>(json.optString(StringCipher.encode("")), VipProductBean::class.java)
        }?.let { product ->
            vipPayHelper.also { helper ->
                helper.aliPayHelper?.bindProduct(product)
                helper.product = product
                helper.payType = PayType.ALI
            }.let { helper ->
                PayManager.detainUser(helper, onError)
            }
        } ?: onError(500)
    }

    override fun onFailure(json: JSONObject?) {
        ToastUtils.showShort(StringCipher.encode(""))
        onError(500)
    }
}
