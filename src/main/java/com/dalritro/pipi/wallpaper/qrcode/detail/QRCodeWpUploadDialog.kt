/*
 * Shows a bottom popup that asks the user to confirm uploading one QR-code wallpaper, built
 * through DialogHelper by the companion show method. initView binds the popup's view, reports an
 * open event, and wires two buttons. Upload reports, then calls dismissThen with the caller's
 * onClickUpload callback; cancel reports and dismisses. Every report goes through reportEvent,
 * which attaches the bean's id.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class QRCodeWpUploadDialog(
    context: Context,
    private val qrCodeBean: QRCodeWpBean,
    private val onClickUpload: () -> Unit
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_wp_upload
    }

    override fun initView() {
        reportEvent("", StringCipher.encode(""))
        // ViewBinding bind expects the view inflated from dialog_qr_code_wp_upload, the layout
        // returned by getImplLayoutId; it throws if the expected child ids are missing.
        val binding = DialogQrCodeWpUploadBinding.bind(getPopupImplView())
        
        binding.uploadButton.setOnClickListener {
            reportEvent(StringCipher.encode(""), StringCipher.encode(""))
            dismissThen { 
                onClickUpload() 
            }
        }

        binding.cancelButton.setOnClickListener {
            reportEvent(StringCipher.encode(""), StringCipher.encode(""))
            dismiss()
        }
    }

    /**
     * Builds a bundle from two fixed encoded labels, the caller's action and subAction, and the
     * bean id as text, then tracks it under another encoded name.
     */
    private fun reportEvent(action: String, subAction: String) {
        val bundle = EventTracker.buildEvent(
            StringCipher.encode(""),
            StringCipher.encode(""),
            action,
            subAction,
            objectValue = qrCodeBean.id.toString(),
        )
        EventTracker.track(StringCipher.encode(""), bundle)
    }

    companion object {
        /**
         * Takes the same bean and callback as the constructor and only builds and shows the popup.
         */
        fun show(
            context: Context,
            dataBean: QRCodeWpBean,
            onClickUpload: () -> Unit
        ) {
            DialogHelper.DialogBuilder(context)
                .setPopupView(QRCodeWpUploadDialog(context, dataBean, onClickUpload))
                .show()
        }
    }
}
