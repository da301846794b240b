package unnamed

import org.json.JSONObject

/**
 * Base of the statistics senders: an [EventBuilder] goes to the app server through [ReportTracker]; the answer,
 * or the failure, reaches the builder's callback.
 */
abstract class BaseEventSender {

    /** The name of the events this sender reports. */
    abstract val eventName: String

    /** An empty event name stands for this sender's own [eventName]. */
    protected fun String.toEventName(): String = if (isEmpty()) eventName else this

    /** Sends the event; [floatAction] marks an event of a floating window. */
    protected fun dispatch(builder: EventBuilder, floatAction: Boolean) {
        val body: JSONObject = builder.build()
        if (floatAction) body.put(StringCipher.encode(""), true)
        val callback = builder.callback
        ReportTracker.send(StringCipher.encode(""), body, { json -> callback?.onSuccess(json) }, { json, _ -> callback?.onFailure(json) })
    }
}
