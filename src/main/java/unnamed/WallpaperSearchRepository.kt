/*
 * Sends three kinds of search request, each through a fresh RequestHelper, and hands the parsed
 * results to whichever listener is registered when the answer arrives. Each method builds a
 * JSONObject payload and wraps its handling in a JsonCallback that routes a null response to
 * onError and anything else to onSuccess. It then parses one string field of the response with
 * GsonUtils. Without a registered listener, results are dropped silently.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

class WallpaperSearchRepository {

    /**
     * Each of these fields holds one listener, and registering again replaces the previous one.
     * The callbacks read these fields when the response comes in, not when the request is sent.
     */
    private var guessListener: SearchGuessCallback? = null
    private var wallpaperListener: SearchView? = null

    fun registerGuessListener(listener: SearchGuessCallback) {
        guessListener = listener
    }

    fun registerWallpaperListener(listener: SearchView) {
        wallpaperListener = listener
    }

    /**
     * The arguments go into the payload in the order keyword, categoryId, pageNum, pageSize, so a
     * call with only two arguments sends pageNum 10 and pageSize 0.
     */
    fun requestWallpapers(keyword: String, categoryId: Int, pageNum: Int = 10, pageSize: Int = 0) {
        val payload = JSONObject()
            .put(StringCipher.encode(""), keyword)
            .put(StringCipher.encode(""), categoryId)
            .put(StringCipher.encode(""), pageNum)
            .put(StringCipher.encode(""), pageSize)

        val callback = object : JsonCallback {
            // a failed request answers null
            override fun onResult(responseJson: JSONObject?) = if (responseJson == null) onError(null) else onSuccess(responseJson)

            fun onError(json: JSONObject?) {
                wallpaperListener?.showError()
            }

            fun onSuccess(json: JSONObject?) {
                val results = json?.let {
                    // When the field is absent, optString returns an empty string rather than
                    // throwing, so a missing field reaches the Gson parse instead of failing here.
                    val raw = it.optString(StringCipher.encode(""))
                    return@let GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        raw, GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                results?.let {
                    wallpaperListener?.showWallpapers(it, keyword)
                }
            }
        }
        RequestHelper().reportEvent(payload, callback)
    }

    fun requestTagGroups(type: Int, limit: Int = 4, offset: Int = 0) {
        val payload = JSONObject().put(StringCipher.encode(""), offset)
            .put(StringCipher.encode(""), type)
            .put(StringCipher.encode(""), limit)

        RequestHelper().reportWithCallback(payload, object : JsonCallback {
            // a failed request answers null
            override fun onResult(responseJson: JSONObject?) = if (responseJson == null) onError(null) else onSuccess(responseJson)

            fun onSuccess(json: JSONObject?) {
                json?.let {
                    val raw = it.optString(StringCipher.encode(""))
                    val tagGroups: ArrayList<TagGroupBean> =
                        GsonUtils.fromJson(raw, GsonUtils.getListType(TagGroupBean::class.java))
                }
            }

            fun onError(json: JSONObject?) {
            }
        })
    }

    fun requestSearchGuesses() {
        RequestHelper().fetchSearchGuesses(object : JsonCallback {
            // a failed request answers null
            override fun onResult(responseJson: JSONObject?) = if (responseJson == null) onError(null) else onSuccess(responseJson)

            fun onError(json: JSONObject?) {
                guessListener?.onGuessLoaded(null)
            }

            // guesses may be null if parsing yields nothing. The listener is still called, so it
            // must accept null on both the success and error paths.
            fun onSuccess(json: JSONObject?) {
                val guesses = json?.let {
                    val raw = it.optString(StringCipher.encode(""))
                    GsonUtils.fromJson<SearchGuessParentBean>(raw, SearchGuessParentBean::class.java)
                }
                guessListener?.onGuessLoaded(guesses)
            }
        })
    }
}
