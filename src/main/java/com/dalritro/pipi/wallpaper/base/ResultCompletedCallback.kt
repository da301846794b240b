/*
 * Runs onComplete for any numeric result; the value is cast to Number and then dropped, so null or
 * a non-Number value throws.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2

/**
 * 作用：收到任意结果时调用 onComplete
 */
class ResultCompletedCallback(
    private val onComplete: () -> Unit
) : Callback2<Any?> {
    override fun call(boolean: Any?) {
        onResultCompleted((boolean as Number).toInt())
    }

    fun onResultCompleted(callback: Int) {
        onComplete()
    }

}
