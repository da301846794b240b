/*
 * Runs when a download fails. It shows a short toast, then hides the download progress, as the
 * complete action also does.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import kotlin.jvm.functions.Function0
import unnamed.StringCipher

class BaseDetailAdapterOnErrorAction(private val adapter: BaseDetailAdapter) : Function0<Unit> {
    override fun invoke() {
        ToastUtils.showShort(StringCipher.encode(""))
        adapter.hideDownloadProgress()
    }
}
