package unnamed

import org.json.JSONObject

/**
 * Sends a statistics event to the app server, like every [ReportTracker] call.
 */
class RequestSender {
    fun send(params: JSONObject, callback: AbResponseListener.JsonCallback) = ReportTracker.send(StringCipher.encode(""), params, callback)
}
