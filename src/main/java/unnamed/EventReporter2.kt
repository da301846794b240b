/*
 * Reports a ReportEvent by nesting its action, object type and id, category id and code, first-day
 * flag and sex in an inner JSON object under the outer message. It logs the message text through
 * Tag.log and posts the message with a new RequestSender. All JSON keys and log arguments come
 * from StringCipher.encode.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object EventReporter2 {
    fun report(event: ReportEvent) {
        val jsonMsg = JSONObject()
        jsonMsg.put(StringCipher.encode(""), StringCipher.encode(""))
        val categoryObject = JSONObject()
        categoryObject.put(StringCipher.encode(""), event.action)
        categoryObject.put(StringCipher.encode(""), event.objType)
        categoryObject.put(StringCipher.encode(""), event.objId)
        categoryObject.put(StringCipher.encode(""), event.categoryId)
        categoryObject.put(StringCipher.encode(""), event.categoryCode)
        categoryObject.put(StringCipher.encode(""), event.firstDayFlag)
        categoryObject.put(StringCipher.encode(""), event.sex)
        jsonMsg.put(StringCipher.encode(""), categoryObject)

        val serverStr = jsonMsg.toString()
        Tag.log(serverStr, StringCipher.encode(""))

        val requestSender = RequestSender()
        // Both callbacks are empty, so nothing is done with the outcome of the send.
        requestSender.send(jsonMsg, object :
            AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {

            }

            override fun onFailure(json: JSONObject?) {

            }
        })
    }
}
