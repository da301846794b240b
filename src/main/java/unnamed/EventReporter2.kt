package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object EventReporter2 {
    fun report(event: ReportEvent) {
        val jsonMsg = JSONObject()
        jsonMsg.put(StringCipher.encode(""), StringCipher.encode(""))
        val categoryObject = JSONObject()
        categoryObject.put(StringCipher.encode(""), event.eventName)
        categoryObject.put(StringCipher.encode(""), event.source.id)
        categoryObject.put(StringCipher.encode(""), event.target.id)
        categoryObject.put(StringCipher.encode(""), event.value)
        categoryObject.put(StringCipher.encode(""), event.pageName)
        categoryObject.put(StringCipher.encode(""), event.timestamp)
        jsonMsg.put(StringCipher.encode(""), categoryObject)

        val serverStr = jsonMsg.toString()
        Tag.log(serverStr, StringCipher.encode(""))

        val requestSender = RequestSender()
        requestSender.send(jsonMsg, object :
            AbResponseListener.JsonCallback {
            override fun onSuccess(json: JSONObject?) {

            }

            override fun onFailure(json: JSONObject?) {

            }
        })
    }
}
