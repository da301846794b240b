/*
 * Sends one event type: sendEvent packs the parameters and callback into an EventBuilder under the
 * decoded report name and hands it to the inherited dispatch with floatAction false.
 */
package unnamed

import org.json.JSONObject

/**
 * 事件上报
 */
class EventReporter5 : BaseEventSender() {

    private val reportName = StringDecoder.decode("")

    override val eventName: String
        get() = StringDecoder.decode("")

    /**
     * 上报事件
     * @param params 事件参数
     * @param listener 回调
     */
    fun sendEvent(params: JSONObject, listener: AbResponseListener.JsonCallback) {
        buildAndSend(reportName, params, listener, false)
    }

    private fun buildAndSend(
        eventName: String,
        params: JSONObject?,
        listener: AbResponseListener.JsonCallback?,
        floatAction: Boolean = false
    ) {
        val builder = EventBuilder()
        // A null params becomes an empty JSONObject, so the builder never receives null
        // parameters.
        builder.setEventName(eventName.toEventName())
            .setParams(params ?: JSONObject())
        builder.setCallback(listener)
        dispatch(builder, floatAction)
    }
}
