/*
 * Full-screen guide popup for a charge animation. Tapping the ivCharge image records an event,
 * sets closeState to 1, calls onConfirm and dismisses. Tapping anywhere else on contentRoot just
 * dismisses. handleDismiss then reports the final closeState through onStateChanged, and records a
 * separate event only when the popup closed without the button.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringCipher

class GuideSetChargeAnimDialog(context: Context, var callback: ChargeAnimCallback? = null) :
    BaseFullScreenPopupView(context) {

    interface ChargeAnimCallback {
        fun onConfirm()
        fun onStateChanged(action: Int)
    }

    var mContext = context
    /**
     * Stays 0 unless the ivCharge click runs first. handleDismiss reads it, so the assignment must
     * come before dismiss().
     */
    var closeState: Int = 0 // 关闭：0 点击按钮：1

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    override fun bindEvents() {
        super.bindEvents()
        contentRoot.setOnClickListener {
            dismiss()
        }
        contentRoot.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // This is set before onConfirm and dismiss so that handleDismiss sees 1 and skips the
            // close event.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun reportExposure() {
        super.reportExposure()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )
    }

    override fun handleDismiss() {
        super.handleDismiss()
        // Example: a tap on the background leaves closeState at 0, so this event fires and
        // onStateChanged receives 0.
        if (closeState != 1){
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
        }

        callback?.onStateChanged(closeState)
    }
}
