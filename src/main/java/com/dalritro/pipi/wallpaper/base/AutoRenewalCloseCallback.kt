/*
 * Adapts a plain lambda to AutoRenewalCallback, running onClose each time close is called.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.AutoRenewalCallback

/**
 * 作用：关闭时执行的回调.
 */
class AutoRenewalCloseCallback(val onClose: () -> Unit) : AutoRenewalCallback {
    override fun close() {
        onClose()
    }

}
