/*
 * Parses an Alipay product from the order reply and swaps it into the shared VipPayHelper. It then
 * opens PayManager's auto-renewal dialog for that helper; a null reply or a null parse does
 * nothing at all.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * 作用：解析支付宝商品数据后绑定到 AliPayHelper 并更新支付参数，再交给 PayManager 处理.请求失败时什么都不做
 */
class AliPayOrderCallback(
    private val vipPayHelper: VipPayHelper
) : AbResponseListener.JsonCallback {
    override fun onFailure(json: JSONObject?) {
    }

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            GsonUtils.fromJson<VipProductBean>(json.optString(StringCipher.encode("")), VipProductBean::class.java)
        }?.let { product ->
            Tag.logDefault(StringCipher.encode(""))
            // The fields are set inside also, so the dialog opened below already sees the updated
            // helper.
            vipPayHelper.also { helper ->
                helper.originalProduct = helper.selectedProduct
                helper.aliPayHelper?.bindProduct(product)
                helper.payType = PayType.ALI
                helper.product = product
            }.let { helper ->
                PayManager.showOpenAutoRenewalDialog(helper)
            }
        }
    }

}
