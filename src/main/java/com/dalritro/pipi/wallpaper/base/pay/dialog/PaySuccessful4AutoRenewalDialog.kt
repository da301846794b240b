/*
 * A full-width centered popup that shows the selected product's free-day count when it is
 * positive, with a confirm button and a close button. Each button records its own tracking event
 * and then dismisses. Neither button calls the callback itself. onDismiss calls callback.close()
 * on every dismissal, so the listener learns of the close the same way whichever path ended the
 * popup.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AutoRenewalCallback
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.VipPayHelper

class PaySuccessful4AutoRenewalDialog(
    var payArg: VipPayHelper,
    var callback: AutoRenewalCallback,
) : BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate() {
        super.onCreate()
        val freeDay = payArg.selectedProduct.freeDay
        //赠送的天数
        if (freeDay > 0) {
            // The text is set only when freeDay > 0; otherwise tvInfo keeps its layout text. For
            // example, 7 gives prefix + "7" + suffix.
            findViewById<TextView>(R.id.tvInfo).text =
                StringCipher.decrypt("") + freeDay + StringCipher.decrypt("")
        }

        // The close event reaches the callback through onDismiss, not from here.
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    pageId = StringCipher.decrypt(""),
                    eventId = StringCipher.decrypt(""),
                    actionId = StringCipher.decrypt(""),
                    itemId = StringCipher.decrypt(""),
                )
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    pageId = StringCipher.decrypt(""),
                    eventId = StringCipher.decrypt(""),
                    actionId = StringCipher.decrypt(""),
                    itemId = StringCipher.decrypt(""),
                )
            )
            dismiss()
        }
    }

    override fun reportExposure() {
        // super runs first, then the exposure is recorded with the product's display name, or an
        // empty name when it is null.
        super.reportExposure()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                pageId = StringCipher.decrypt(""),
                eventId = StringCipher.decrypt(""),
                itemId = StringCipher.decrypt(""),
                itemName = payArg.selectedProduct.showGoodsName ?: "",
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs for every dismissal, including those from tvSure and imgClose.
        callback.close()
    }
}
