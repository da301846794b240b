/*
 * Shows a centered popup built from dialog_retain_vip, capped at 312dp wide. Tapping either the
 * close icon or the tvLook text reports a tracking event, calls ConfirmCallback.onConfirm and then
 * dismisses. Each time the popup is shown it reports one more event.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCipher

class RetainVipDialog(activity: Activity, callback: ConfirmCallback) : BaseCenterPopupView(activity) {

    /**
     * Receives the one outcome this dialog produces; both click handlers in onCreate call
     * onConfirm before they request dismiss.
     */
    interface ConfirmCallback {
        /**
         * 确认
         */
        fun onConfirm()
    }

    var activity: Activity = activity
    var callback: ConfirmCallback = callback
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    /**
     * Returns 312dp converted to pixels for the current screen density, for example 936 px at
     * density 3.0.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }

    override fun onCreate() {
        super.onCreate()
        // The close icon runs the same order as tvLook (track, onConfirm, dismiss), so the
        // callback cannot tell which of the two the user tapped.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
        // tvLook is looked up inside the popup container
        popupContainer.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    /**
     * Reports the display event on every show, after the base class has run its own onShow.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                actionType = StringCipher.decrypt("")
            )
        )
    }


}
