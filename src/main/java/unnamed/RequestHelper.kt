package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/**
 * Launch-time configuration, payment, search and widget calls to the app server; sent like every
 * [ReportTracker] call.
 */
class RequestHelper {

    // Launch

    fun requestMainTab(callback: BaseRequest.JsonCallback) = ReportTracker.send(StringCipher.encode(""), null, callback)

    fun requestAdOpenState(callback: BaseRequest.JsonCallback) = ReportTracker.send(StringCipher.encode(""), null, callback)

    fun requestAppConfig(callback: BaseRequest.JsonCallback) = ReportTracker.send(StringCipher.encode(""), null, callback)

    fun requestVideoRingtone(callback: BaseRequest.JsonCallback) = ReportTracker.send(StringCipher.encode(""), null, callback)

    // Payment

    fun postGroupList(body: JSONObject, callback: CommonCallBack<ArrayList<VipProductBean>, String>) = sendForProducts(StringCipher.encode(""), body, callback)

    fun postProductListByGroup(body: JSONObject, callback: CommonCallBack<ArrayList<VipProductBean>, String>) =
        sendForProducts(StringCipher.encode(""), body, callback)

    fun postPayStart(body: JSONObject, callback: CommonCallBack<JSONObject, String>) = send(StringCipher.encode(""), body, callback)

    fun postProductDetail(body: JSONObject, callback: CommonCallBack<JSONObject, String>) = send(StringCipher.encode(""), body, callback)

    fun postPayResult(body: JSONObject, callback: CommonCallBack<JSONObject, String>) = send(StringCipher.encode(""), body, callback)

    fun postSignStatus(body: JSONObject, callback: CommonCallBack<JSONObject, String>) = send(StringCipher.encode(""), body, callback)

    fun postAutoRenewalStatus(body: JSONObject, callback: CommonCallBack<JSONObject, String>) = send(StringCipher.encode(""), body, callback)

    fun postDetainConfig(body: JSONObject, callback: CommonCallBack<JSONObject, String>) = send(StringCipher.encode(""), body, callback)

    fun postOrderStatus(body: JSONObject, callback: CommonCallBack<JSONObject, String>) = send(StringCipher.encode(""), body, callback)

    // Widgets and recommendations

    fun request(data: JSONObject, callback: AbResponseListener.JsonCallback) = ReportTracker.send(StringCipher.encode(""), data, callback)

    fun request(data: JSONObject, url: String, callback: AbResponseListener.JsonCallback) = ReportTracker.send(url, data, callback)

    // Search: a failed request answers null

    fun reportEvent(payload: JSONObject, callback: JsonCallback) = send(StringCipher.encode(""), payload, callback)

    fun reportWithCallback(payload: JSONObject, callback: JsonCallback) = send(StringCipher.encode(""), payload, callback)

    fun fetchSearchGuesses(callback: JsonCallback) = send(StringCipher.encode(""), null, callback)

    private fun send(path: String, body: JSONObject?, callback: JsonCallback) =
        ReportTracker.send(path, body, callback::onResult, { _, _ -> callback.onResult(null) })

    /** A failure is described by the server's JSON error body when there is one, else by the status or exception. */
    private fun send(path: String, body: JSONObject, callback: CommonCallBack<JSONObject, String>) =
        ReportTracker.send(path, body, callback::onSuccess, { json, reason -> callback.onFail(json?.toString() ?: reason) })

    /** The answer's product list; an answer without one counts as a failure. */
    private fun sendForProducts(path: String, body: JSONObject, callback: CommonCallBack<ArrayList<VipProductBean>, String>) =
        ReportTracker.send(path, body, { json ->
            val products = runCatching {
                GsonUtils.fromJson<ArrayList<VipProductBean>>(json.optString(StringCipher.encode("")), GsonUtils.getListType(VipProductBean::class.java))
            }.getOrNull()
            if (products != null) callback.onSuccess(products) else callback.onFail(json.toString())
        }, { json, reason -> callback.onFail(json?.toString() ?: reason) })
}
