/*
 * Parses the product list from a JSON reply and passes it to onProducts, falling back to onError
 * on a request failure or missing data.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.StringCipher

/**
 * 作用：解析产品列表后交给 onProducts。未能获取到数据时调用 onError.
 */
class ProductListCallback(private val onProducts: (ArrayList<VipProductBean>) -> Unit, private val onError: () -> Unit) : AbResponseListener.JsonCallback {
    override fun onFailure(json: JSONObject?) {
        onError()
    }

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            GsonUtils.fromJson<ArrayList<VipProductBean>>(
                json.optString(StringCipher.encode("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
        }?.takeIf {
            // The return exits onSuccess itself, so onError after the elvis runs only when the
            // reply or the parsed list is null; an empty list still reaches onProducts.
            onProducts(it)
            return
        } ?: onError()
    }

}
