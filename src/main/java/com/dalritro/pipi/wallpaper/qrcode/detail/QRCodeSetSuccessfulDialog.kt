/*
 * Shows a centered confirmation popup for a QR code, tracking one event when the popup opens and
 * another when either button is tapped before it closes. Every event puts qrCodeBeanId in
 * contentId. onCreate binds the inflated layout and connects the confirm and close buttons to
 * their handlers, and each handler tracks its event and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker
import unnamed.StringCipher

class QRCodeSetSuccessfulDialog(
    context: Context,
    private val qrCodeBeanId: String = ""
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_set_successful
    }

    override fun onCreate() {
        super.onCreate()
        
        // 埋点：弹窗展示
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.createParams(
                page = StringCipher.decode(""),
                module = StringCipher.decode(""),
                action = StringCipher.decode(""),
                contentId = qrCodeBeanId,
                state = StringCipher.decode("")
            )
        )

        //页面绑定
        val binding = DialogQrCodeSetSuccessfulBinding.bind(popupImplView)
        //按钮点击
        binding.btnConfirm.setOnClickListener {
            onFirstButtonClick()
        }
        binding.btnClose.setOnClickListener {
            onSecondButtonClick()
        }
    }

    /**
     * Handles the confirm button by recording its click event and then closing the popup.
     */
    private fun onFirstButtonClick() {
        // 埋点：按钮点击
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.createParams(
                page = StringCipher.decode(""),
                module = StringCipher.decode(""),
                action = StringCipher.decode(""),
                contentId = qrCodeBeanId,
                state = StringCipher.decode("")
            )
        )
        dismiss()
    }

    /**
     * Handles the close button the same way as the confirm button, with its own click event.
     */
    private fun onSecondButtonClick() {
        // 埋点：按钮点击
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.createParams(
                page = StringCipher.decode(""),
                module = StringCipher.decode(""),
                action = StringCipher.decode(""),
                contentId = qrCodeBeanId,
                state = StringCipher.decode("")
            )
        )
        dismiss()
    }

}
