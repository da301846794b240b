/*
 * Converts between JSON and objects, and adds two small Android helpers. The JSON helpers come in
 * two kinds: parseJsonObject and parseJsonList read one string field of a JSONObject and pass it
 * to GsonUtils, while fromJson2 and toJsonString use the single lazily created Gson returned by
 * getGson.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringCipher

inline fun <reified T> parseJsonObject(obj: JSONObject): T? =
    GsonUtils.fromJson(obj.optString(StringCipher.encode("")), T::class.java)

inline fun <reified T> parseJsonList(obj: JSONObject): ArrayList<T> =
    GsonUtils.fromJson(obj.optString(StringCipher.encode("")), GsonUtils.getListType(T::class.java))

private val gson by lazy {
    Gson()
}

/**
 * 解析json数据
 */
inline fun <reified T> fromJson2(gson22: String): T? {
    // The anonymous TypeToken subclass keeps the full reified type, generic arguments included, so
    // a target such as List<Foo> gets typed elements.
    val gson2 = object : TypeToken<T>() {}
    return getGson().fromJson<T>(gson22, gson2.type)
}

/**
 * 转换为json
 */
fun Any.toJsonString(): String {
    return getGson().toJson(this)
}

fun Context.getDimensionPixelSize2(resId: Int) = resources.getDimensionPixelSize(resId)

@JvmName("gsonInstance") fun getGson(): Gson = gson

fun Group.setGroupOnClickListener(onClickListener: View.OnClickListener) {
    // Each view the Group references gets the same listener, looked up by id from the root view.
    referencedIds.forEach {
        rootView.findViewById<View>(it).setOnClickListener(onClickListener)
    }
}
