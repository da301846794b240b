/*
 * Passes a Callback2 value on as an Int: it is cast to Number and truncated, so 2.7 arrives as 2
 * and null throws.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2

/**
 * 作用：把收到的结果原样转交给 onResult
 */
class ResultForwardCallback(
    private val onResult: (result: Int) -> Unit
) : Callback2<Any?> {
    override fun call(boolean: Any?) {
        onResultForwarded((boolean as Number).toInt())
    }

    fun onResultForwarded(result: Int) {
        onResult(result)
    }

}
