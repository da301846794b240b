/*
 * Reads one string field from a JSON response, parses it as a list of WallPaperBean and hands that
 * list to the callback given at construction.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.AbResponseListener
import unnamed.StringCipher
import java.util.ArrayList

class MulticlassWallpaperListAct2(private val callback: (ArrayList<WallPaperBean>) -> Unit) :
    AbResponseListener.JsonCallback {
    override fun onSuccess(response: JSONObject?) {
        response?.let {
            val result = it.optString(StringCipher.decode(""))
            val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                result,
                GsonUtils.getListType(WallPaperBean::class.java)
            )
            callback.invoke(list)
        }
    }

    /**
     * Nothing happens on failure, so callers get no signal when the request fails.
     */
    override fun onFailure(response: JSONObject?) {
    }
}
