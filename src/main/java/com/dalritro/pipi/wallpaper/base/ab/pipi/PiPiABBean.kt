/*
 * Holds one A/B experiment record, whose variant value is stored as JSON text in configData and
 * read out by getAbValue.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringCipher

@Keep
class PiPiABBean {
    var id = 0
    var prdId = ""
    var desc = ""
    var status = 0
    var code = ""
    var configData = ""
    var prdSeries = 0
    fun getAbValue(): String {
        // This throws JSONException if configData is not valid JSON; a missing key gives an empty
        // string.
        val o = JSONObject(configData)

        return o.optString(StringCipher.encode(""), "")
    }
}
