/*
 * Full-screen guide popup for the text lock setting, with no event tracking. The ivCharge image
 * sets closeState to 1, calls onConfirm and dismisses, and a tap elsewhere just dismisses.
 * handleDismiss always hands closeState to onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetTextLockDialog(context: Context, var callback: ErrorListener? = null) :
    BaseFullScreenPopupView(context) {

    interface ErrorListener {
        fun onConfirm()
        fun onStateChanged(action: Int)
    }

    var mContext = context
    var closeState: Int = 0 // 关闭：0 点击按钮：1

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    override fun bindEvents() {
        super.bindEvents()
        contentRoot.setOnClickListener {
            dismiss()
        }
        contentRoot.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // This is assigned before dismiss so that handleDismiss reports 1 instead of the
            // default 0.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun reportExposure() {
        super.reportExposure()
    }

    override fun handleDismiss() {
        super.handleDismiss()
        callback?.onStateChanged(closeState)
    }
}
