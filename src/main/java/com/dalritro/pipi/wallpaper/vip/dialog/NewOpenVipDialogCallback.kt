/*
 * Adapts a no-argument lambda to CommonCallBack: success runs the lambda and ignores its argument,
 * and failure does nothing.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.CommonCallBack

/**
 * 新开通会员弹窗的回调
 */
class NewOpenVipDialogCallback(val callback: ()->Unit) : CommonCallBack<Any?, Unit> {
    override fun onSuccess(`object`: Any?) {
        callback.invoke()
    }

    override fun onFail(error: Unit) {
    }
}
