/*
 * Builds OkHttp requests, and the session id only tags their log lines. Each public builder logs a
 * separator and the URL. It then attaches the Authorization header from SessionManager2's current
 * session and, for POST, a body that wraps the JSON under a "data" key. buildPostRequest always
 * sends that wrapper as JSON. buildRequest can pass it through EncodeUtils.aEn3 and send the
 * result as plain text. buildGetRequest sends no body.
 */
package unnamed

import androidx.core.text.util.EncodeUtils
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class NetRequestBuilder(private val sessionId: String) {

    private val tag: String = "NetRequest_$sessionId"

    private fun buildHeaders(): Headers {
        val headersBuilder = Headers.Builder()
        val currentSession = SessionManager2.currentSession()
        val authHeader = currentSession.headers
        // The header is sent as a credential, so only its presence is logged
        Logger.log(tag, "RequestHeaders:${if (authHeader != null) "<hidden>" else null}")
        // With no session headers, the request carries no Authorization header at all.
        authHeader?.let {
            // addUnsafeNonAscii accepts header values with non-ASCII characters, which
            // Headers.Builder.add would reject.
            headersBuilder.addUnsafeNonAscii("Authorization", it.toString())
        }
        return headersBuilder.build()
    }

    private fun buildRequestBody(requestData: JSONObject, isEncrypted: Boolean): RequestBody {
        Logger.log(tag, "RequestBody: $requestData")

        val encryptedData = encryptData(requestData, isEncrypted)

        // The media type follows the body: plain text when it was encoded, JSON otherwise.
        val mediaType = if (isEncrypted) {
            "text/plain; charset=utf-8".toMediaTypeOrNull()
        } else {
            "application/json; charset=utf-8".toMediaTypeOrNull()
        }

        Logger.log(tag, "RequestBodyEncryption: $encryptedData")
        return encryptedData.toRequestBody(mediaType)
    }

    private fun encryptData(requestData: JSONObject, isEncrypted: Boolean): String {
        val jsonObject = JSONObject()
        return try {
            // For example, requestData {"a":1} becomes {"data":{"a":1}}.
            jsonObject.put("data", requestData)
            if (isEncrypted) {
                var encodeData = EncodeUtils.aEn3(jsonObject.toString())
                // Trailing '=' padding is stripped, so "ab==" becomes "ab" and "abc=" becomes
                // "abc".
                if (encodeData.endsWith("==")) {
                    encodeData = encodeData.substring(0, encodeData.length - 2)
                } else if (encodeData.endsWith("=")) {
                    encodeData = encodeData.substring(0, encodeData.length - 1)
                }
                encodeData
            } else {
                jsonObject.toString()
            }
        } catch (e: Exception) {
            // On any exception, the bare requestData is sent without the "data" wrapper, even when
            // encoding was requested.
            e.printStackTrace()
            requestData.toString()
        }
    }

    fun buildPostRequest(url: String, requestData: JSONObject): Request {
        Logger.log(tag, "============================")
        Logger.log(tag, "RequestUrl:$url")

        // Passes false, so this POST body is never encoded.
        return Request.Builder()
            .url(url)
            .headers(buildHeaders())
            .post(buildRequestBody(requestData, false))
            .build()
    }

    fun buildGetRequest(url: String): Request {
        Logger.log(tag, "============================")
        Logger.log(tag, "RequestUrl:$url")

        return Request.Builder()
            .url(url)
            .headers(buildHeaders())
            .get()
            .build()
    }

    fun buildRequest(url: String, requestData: JSONObject, isEncrypted: Boolean): Request {
        Logger.log(tag, "============================")
        Logger.log(tag, "RequestUrl:$url")

        return Request.Builder()
            .url(url)
            .headers(buildHeaders())
            .post(buildRequestBody(requestData, isEncrypted))
            .build()
    }
}
