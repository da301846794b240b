package unnamed

import org.json.JSONObject

/** Event points of the widget editors, reported through [EventTracker]. */
object BuriedPointUtil {

    fun addPoint(eventName: String, point: JSONObject) = EventTracker.track(eventName, point)

    fun getBuriedPoint(
        page: String, module: String, element: String, action: String,
        widgetSound: String = "", avatarType: String = "", widgetSource: String = "",
        widgetSpeechBalloon: String = "", data: String = ""
    ): JSONObject = EventTracker.buildEvent(page, module, element, action).apply {
        put("widgetSound", widgetSound)
        put("avatarType", avatarType)
        put("widgetSource", widgetSource)
        put("widgetSpeechBalloon", widgetSpeechBalloon)
        put("data", data)
    }
}
