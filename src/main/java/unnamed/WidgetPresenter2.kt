package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import org.json.JSONObject
import unnamed.ApiRequest.JsonCallback

/**
 * 4x6 超大组件详情：按小组件编码向服务端请求小组件信息
 */
class WidgetPresenter2 {

    private var callback: DetailCallback2? = null

    fun attach(callback: DetailCallback2): WidgetPresenter2 {
        this.callback = callback
        return this
    }

    fun loadWidget(widgetCode: String) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), 1)
        jsonObject.put(StringDecoder.decode(""), widgetCode)
        ReportTracker().report(jsonObject, object : JsonCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                val dto = jsonObject?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), WidgetDetailInfoDto::class.java)
                }
                val info = dto?.widgetInfoList?.firstOrNull()
                if (info != null) {
                    callback?.onDataLoaded(info)
                } else {
                    callback?.onLoadFailed(ERROR_EMPTY)
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                callback?.onLoadFailed(ERROR_REQUEST)
            }
        })
    }

    private companion object {
        const val ERROR_REQUEST = 1
        const val ERROR_EMPTY = 2
    }
}
