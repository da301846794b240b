package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import org.json.JSONObject

/** Recommendations after a set: the tabs for a scene, and one tab's mixed list (wallpapers, themes …). */
class RecommendRepository {

    /** the tabs of [optionType]; null when the request failed */
    fun getTabs(optionType: String, callback: (ArrayList<SetSuccessRecommendTabBean>?) -> Unit) {
        val params = JSONObject().put(StringCipher.decode(""), optionType)
        ReportTracker().postNamedRequest(params, StringCipher.decode(""), object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val tabs: ArrayList<SetSuccessRecommendTabBean>? = try {
                    GsonUtils.fromJson(
                        json?.optString(StringCipher.decode("")),
                        GsonUtils.getListType(SetSuccessRecommendTabBean::class.java)
                    )
                } catch (e: Exception) {
                    null
                }
                callback(tabs)
            }

            override fun onFailure(json: JSONObject?) = callback(null)
        })
    }

    /** the items of tab [tabCode] recommended after setting [execId] (of kind [type]); null when it failed */
    fun loadRecommendList(execId: String, tabCode: String, type: String, callback: (MutableList<BaseBean>?) -> Unit) {
        val params = JSONObject()
            .put(StringCipher.decode(""), execId)
            .put(StringCipher.decode(""), tabCode)
            .put(StringCipher.decode(""), type)
        ReportTracker().postNamedRequest(params, StringCipher.decode(""), object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list: MutableList<BaseBean>? = try {
                    HomePresenter().parseBeanList(json)
                } catch (e: Exception) {
                    null
                }
                callback(list)
            }

            override fun onFailure(json: JSONObject?) = callback(null)
        })
    }
}
