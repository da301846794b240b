// Stand-in for Net (com.drake.net), not served by the registry: only the members this app calls.
package com.drake.net

import com.drake.net.request.BodyRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runInterruptible
import okhttp3.OkHttpClient
import java.io.IOException
import java.lang.reflect.Type

private val netClient = OkHttpClient()
private val netGson = Gson()

/** Sends an HTTP POST on the IO dispatcher and parses the JSON response body into M with Gson. */
inline fun <reified M> CoroutineScope.Post(
    path: String,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> {
    val type: Type = object : TypeToken<M>() {}.type
    return async(Dispatchers.IO) {
        val request = BodyRequest(path)
        block?.invoke(request)
        @Suppress("UNCHECKED_CAST")
        executeRequest(request, type) as M
    }
}

@PublishedApi
internal suspend fun executeRequest(request: BodyRequest, type: Type): Any? = runInterruptible {
    netClient.newCall(request.buildRequest()).execute().use { response ->
        val body = response.body?.string() ?: ""
        if (!response.isSuccessful) {
            throw IOException("HTTP " + response.code + " for " + response.request.url)
        }
        if (type == String::class.java) body else netGson.fromJson<Any?>(body, type)
    }
}
