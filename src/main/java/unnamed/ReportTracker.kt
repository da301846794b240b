package unnamed

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The app server's API: one method per call the screens make. Every call goes through [send].
 */
class ReportTracker {

    // Home, search and wallpaper lists

    fun postHomeItems(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postWallpaperList(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postWallpapers(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postWallpaperBatch(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postFeaturedWallpapers(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postFeaturedWallpapersByPage(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postRecommendWallpapers(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun postRecommendRefresh(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postRecommendInfo(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun postPopularRecommend(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postDayRecommend(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun postDayRecommendList(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postCategoryList(page: Int, callback: AbResponseListener.JsonCallback) =
        send(StringCipher.encode(""), JSONObject().put(StringCipher.encode(""), page), callback)

    fun postCategories(page: Int, callback: AbResponseListener.JsonCallback) =
        send(StringCipher.encode(""), JSONObject().put(StringCipher.encode(""), page), callback)

    fun postTagGroups(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postTagGroupsPage(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postTagWallpapers(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postTagWallpapersByPage(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postTopicWallpapers(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postThemeList(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postSearch(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postSearchByKeyword(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postSuggestion(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postGravityList(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postMagicList(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postMagicByTag(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postMagicDetail(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun postLandingList(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postLandingBySearch(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postLandingDetail(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun postUserInfo(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun postRequest(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun postNamedRequest(params: JSONObject, url: String, callback: AbResponseListener.JsonCallback) = send(url, params, callback)

    fun getRequest(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback, get = true)

    fun getTagRequest(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback, get = true)

    fun requestAuthorWallpaperCount(params: JSONObject, callback: BaseModel.AbResponseListener) = send(StringCipher.encode(""), params, callback)

    // Video community, uploads, widgets, voices

    fun request(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun post(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun post(params: JSONObject, callback: BaseRequest.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun reportForResult(params: JSONObject, callback: ApiRequest.JsonCallback) =
        send(StringCipher.encode(""), params, callback::onSuccess, { json, _ -> callback.onFailure(json) })

    fun report(params: JSONObject, callback: ApiRequest.JsonCallback) =
        send(StringCipher.encode(""), params, callback::onSuccess, { json, _ -> callback.onFailure(json) })

    fun fetchVoiceList(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun requestTimeWidgets(body: JSONObject, statusListener: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), body, statusListener)

    fun requestBrandNew(body: JSONObject, statusListener: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), body, statusListener)

    fun requestDailyRecommendation(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    // User, gifts, VIP, ads

    fun requestUserInfo(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun requestHomeInsertTag(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun sendAge(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun sendGender(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun requestNewUserGift(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun requestGiftUserInfo(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun requestRedPackage(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun requestUnlockList(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun fetchBannerData(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun fetchOrder(callback: NetHelper.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun fetchVipInfo(callback: NetHelper.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun requestAdConfig(callback: JsonCallbacks.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun requestPlatformInfo(callback: JsonCallbacks.JsonCallback) = send(StringCipher.encode(""), null, callback)

    fun sendABRequest(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    // Push

    fun reportPushInfo(params: JSONObject, callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), params, callback)

    fun requestPushTags(callback: AbResponseListener.JsonCallback) = send(StringCipher.encode(""), null, callback)

    // Statistics reports: [onDone] runs once the server has taken the report

    fun reportPayloadAlt(params: JSONObject, onDone: () -> Unit) = send(StringCipher.encode(""), params, { onDone() }, { _, _ -> })

    fun reportEventWithPayloadAlt(params: JSONObject, onDone: () -> Unit) = send(StringCipher.encode(""), params, { onDone() }, { _, _ -> })

    fun reportPayloadThird(params: JSONObject, onDone: () -> Unit) = send(StringCipher.encode(""), params, { onDone() }, { _, _ -> })

    companion object {

        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Reports the event named by the launch intent; an empty name is not sent.
         */
        @JvmStatic
        fun sendNamedEvent(event: String) {
            if (event.isEmpty()) return
            send(StringCipher.encode(""), JSONObject().put(StringCipher.encode(""), event), {}, { _, _ -> })
        }

        internal fun send(path: String, params: JSONObject?, callback: AbResponseListener.JsonCallback, get: Boolean = false) =
            send(path, params, callback::onSuccess, { json, _ -> callback.onFailure(json) }, get)

        internal fun send(path: String, params: JSONObject?, callback: BaseRequest.JsonCallback) =
            send(path, params, callback::onSuccess, { json, _ -> callback.onFail(json) })

        /**
         * Sends [params] to the app server (the [SdkSettings] host followed by [path]): a JSON POST, or with
         * [get] a GET carrying them as query parameters, built by [NetRequestBuilder] and sent over the shared
         * client of [HttpClientHelper]. A 2xx answer whose body is a JSON object goes to [onSuccess]; anything
         * else (no connection, another status, a body that is not a JSON object, an address that cannot be
         * parsed) goes to [onFailure] with the error body when it is JSON, and the status or exception.
         * Both run on the main thread, after this method has returned.
         */
        internal fun send(
            path: String,
            params: JSONObject?,
            onSuccess: (JSONObject) -> Unit,
            onFailure: (JSONObject?, String) -> Unit,
            get: Boolean = false
        ) {
            val fail = { json: JSONObject?, reason: String -> mainHandler.post { onFailure(json, reason) }; Unit }
            try {
                val url = SdkSettings.getServerHost() + path
                val builder = NetRequestBuilder(System.currentTimeMillis().toString())
                val request = if (get) builder.buildGetRequest(withQuery(url, params)) else builder.buildPostRequest(url, params ?: JSONObject())
                HttpClientHelper.getClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) = fail(null, e.toString())

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val body = response.use { it.body?.string().orEmpty() }
                            val json = runCatching { JSONObject(body) }.getOrNull()
                            if (response.isSuccessful && json != null) {
                                mainHandler.post { onSuccess(json) }
                            } else {
                                fail(json, response.code.toString())
                            }
                        } catch (e: IOException) {
                            fail(null, e.toString())
                        }
                    }
                })
            } catch (e: Exception) {
                fail(null, e.toString())
            }
        }

        private fun withQuery(url: String, params: JSONObject?): String {
            val builder = url.toHttpUrl().newBuilder()
            params?.keys()?.forEach { builder.addQueryParameter(it, params.opt(it)?.toString()) }
            return builder.build().toString()
        }
    }
}
