package unnamed

import org.json.JSONObject

/**
 * Holder of the JSON answer callback that screens pass to [ReportTracker] and [RequestHelper].
 */
interface AbResponseListener {

    /**
     * The server's JSON answer goes to [onSuccess]. A failed request goes to [onFailure]
     * (with the error body when the server sent JSON, else null), which hands it on to
     * [onError] and then [onFail], so a caller may override whichever of those names it uses.
     */
    interface JsonCallback {
        fun onSuccess(json: JSONObject?)

        fun onFailure(json: JSONObject?) = onError(json)

        fun onError(json: JSONObject?) = onFail(json)

        fun onFail(json: JSONObject?) {}

        fun onResponse(json: JSONObject?) {}
    }
}
