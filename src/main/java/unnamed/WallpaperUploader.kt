/*
 * Uploads a wallpaper file with an HTTP PUT through OkHttp, then reports its parameters as JSON
 * through ReportTracker, telling an UploadListener the outcome. Two flags kept across calls let a
 * repeated call skip finished steps, and a successful report bumps a stored counter chosen by
 * retryCount.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class WallpaperUploader(
    private val retryCount: Int,
    private val mimeType: String,
    val listener: UploadListener
) {
    /**
     * Set once the PUT gets a response, so later uploadFile calls go straight to reporting.
     */
    private var uploaded = false
    /**
     * Set after the report succeeds, so later calls only call onLoadComplete.
     */
    private var skipUpload = false

    private fun buildPrefix(): String {
        // A case-sensitive check on mimeType picks one of two prefixes for the reported name.
        if (mimeType.contains(StringCipher.encode(""), false)) {
            return StringCipher.encode("")
        }
        return StringCipher.encode("")
    }

    fun uploadParameters(parameters: MakeWallpaperParameters) {
        if (skipUpload) {
            listener.onLoadComplete()
            return
        }
        val json = JSONObject()
        val data = JSONObject()
        data.put(StringCipher.encode(""), parameters.name)
        val name = StringBuilder()
        name.append(buildPrefix())
        name.append(parameters.name)
        data.put(StringCipher.encode(""), name.toString())
        // retryCount sits at the top level beside the nested data object and also picks the
        // counter below.
        json.put(StringCipher.encode(""), retryCount)
        json.put(StringCipher.encode(""), data)
        ReportTracker().post(json, object : BaseRequest.JsonCallback() {
            override fun onFailure(json: JSONObject?) {
                Tag.log(StringCipher.encode(""))
                listener.onLoadFailed()
            }

            override fun onSuccess(json: JSONObject?) {
                skipUpload = true
                Tag.log(StringCipher.encode(""))
                listener.onLoadComplete()
                // Increase the stored counter that belongs to this type
                when (retryCount) {
                    0 -> {
                        val count =
                            BitmapStore.getPrefs().getInt(StringCipher.encode(""), 0)
                        BitmapStore.getPrefs().put(
                            StringCipher.encode(""),
                            count + 1
                        )
                    }
                    1 -> {
                        val count =
                            BitmapStore.getPrefs().getInt(StringCipher.encode(""), 0)
                        BitmapStore.getPrefs().put(
                            StringCipher.encode(""),
                            count + 1
                        )
                    }
                }
            }
        })
    }

    // Uploads the file with PUT, then reports its parameters
    fun uploadFile(url: String?, parameters: MakeWallpaperParameters?) {
        // A null parameters counts as an empty path, so the !! below cannot throw.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(parameters?.path)) {
            listener.onLoadFailed()
            return
        }
        if (uploaded) {
            uploadParameters(parameters!!)
            return
        }
        val client = OkHttpClient()
        val file = File(parameters?.path!!)
        val body: RequestBody = RequestBody.create(mimeType.toMediaTypeOrNull(), file)
        val request = Request.Builder().url(url!!).put(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Tag.log(StringCipher.encode("") + e.message)
                listener.onLoadFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val tag = Tag
                val stringBuilder = StringBuilder()
                stringBuilder.append(StringCipher.encode(""))
                stringBuilder.append(response.body!!.string())
                tag.log(stringBuilder.toString())
                // Any server response lands here, so the PUT is not repeated on a later call even
                // if the report then fails.
                uploaded = true
                uploadParameters(parameters!!)
            }
        })
    }
}
