/*
 * Builds a JSONObject holding the four given strings under encoded keys and reports it to
 * EventTracker under an encoded event name.
 */
package unnamed

import org.json.JSONObject

/**
 * Reports an event with four string fields.
 */
object EventJsonSender {
    fun sendEvent(category: String, action: String, label: String, value: String) {
        EventTracker.report(StringCipher.encode(""),JSONObject().apply {
            put(StringCipher.encode(""), category)
            put(StringCipher.encode(""), action)
            put(StringCipher.encode(""), label)
            put(StringCipher.encode(""), value)
        })
    }
}
