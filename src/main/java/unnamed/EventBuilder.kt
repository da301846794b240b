package unnamed

import org.json.JSONObject

/** One statistics event to send: its name, its parameters and who hears the server's answer. */
class EventBuilder {
    var eventName: String = ""
        private set
    var params: JSONObject = JSONObject()
        private set
    var callback: AbResponseListener.JsonCallback? = null
        private set

    fun setEventName(name: String): EventBuilder = apply { eventName = name }

    fun setParams(params: JSONObject): EventBuilder = apply { this.params = params }

    fun setCallback(callback: AbResponseListener.JsonCallback?): EventBuilder = apply { this.callback = callback }

    /** The body the server takes: the parameters with the event name. */
    fun build(): JSONObject = JSONObject(params.toString()).put(StringCipher.encode(""), eventName)
}
