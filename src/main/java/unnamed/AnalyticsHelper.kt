package unnamed

import org.json.JSONObject

/** Sends a detail-page action with the user's A/B parameters to the statistics server. */
object AnalyticsHelper {
    fun report(event: ABParamsEvent) {
        val params = JSONObject()
        params.put(StringCipher.encode(""), event.objId)
        params.put(StringCipher.encode(""), event.objType)
        params.put(StringCipher.encode(""), event.action)
        params.put(StringCipher.encode(""), event.categoryId)
        params.put(StringCipher.encode(""), event.firstDay)
        params.put(StringCipher.encode(""), event.launchCount)
        ReportTracker().sendABRequest(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {}
        })
    }
}
