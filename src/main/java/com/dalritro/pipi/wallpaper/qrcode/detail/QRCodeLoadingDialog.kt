/*
 * Builds a loading popup from the dialog_qr_code_loading layout through DialogHelper, shows it
 * right away, and returns it so the caller can dismiss it when loading ends.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {

    companion object {
        // 创建并立即显示加载弹窗
        fun createLoadingView(
            context: Context
        ): LoadingPopupView {
            // apply calls show on the built popup and still returns that popup.
            return DialogHelper.DialogBuilder(context)
                .asLoading(
                    "",
                    R.layout.dialog_qr_code_loading
                ).apply { show() }
        }
    }

}
