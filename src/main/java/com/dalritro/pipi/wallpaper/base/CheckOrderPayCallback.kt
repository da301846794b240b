/*
 * Forwards onSuccess(0) to the optional listener; used for the plain pay-success dialog.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.AdListener4

class CheckOrderPayCallback(private val callback: AdListener4<Int, Int>?) : (() -> Unit) {
    override fun invoke() {
        callback?.onSuccess(0)
    }
}
