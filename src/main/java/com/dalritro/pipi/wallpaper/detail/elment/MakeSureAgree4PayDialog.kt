/*
 * Presents a payment-agreement popup whose agree button stays disabled during a one-second
 * countdown. onCreate starts the countdown and wires the buttons. Agree dismisses the popup and
 * reports result code 1 to the callback, cancel only dismisses it, and the two extra links launch
 * payloads built from a channel tag or a preference value. Showing the popup and pressing agree or
 * cancel are reported to the event tracker, and onDismiss cancels any pending tick.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager

import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.StringCipher

/**
 * 支付确认弹窗。
 */
class MakeSureAgree4PayDialog(context: Context, var callback: (resultCode: Int) -> Unit) : BaseCenterPopupView(context) {

    /**
     * A null config or a null alipayRemainTime falls back to 3, and a value of 0 or below enables
     * agree straight away.
     */
    private var countdown = AdManager.adConfig?.alipayRemainTime ?: 3
    /**
     * Each tick decrements once and calls updateAgreeButton again, which posts the next tick only
     * while the count is still positive, so the chain stops on its own at zero.
     */
    private val tickRunnable = Runnable {
        countdown--
        updateAgreeButton()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_sure_agree_for_pay_dialog

    override fun getMaxWidth(): Int =
        ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        refreshButton()
        bindClicks()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                engine = StringCipher.encode(""),
                key = StringCipher.encode(""),
                page = StringCipher.encode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // The runnable is removed from the same view it was posted on, so no tick touches the view
        // after dismissal.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(tickRunnable)
    }

    private fun refreshButton() {
        updateAgreeButton()
    }

    private fun bindClicks() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            EventTracker.trackEvent(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    engine = StringCipher.encode(""),
                    key = StringCipher.encode(""),
                    position = StringCipher.encode(""),
                    page = StringCipher.encode("")
                )
            )
            // Cancel never calls the callback, so the caller receives no result code.
            dismiss()
        }

        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            EventTracker.trackEvent(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    engine = StringCipher.encode(""),
                    key = StringCipher.encode(""),
                    position = StringCipher.encode(""),
                    page = StringCipher.encode("")
                )
            )
            dismiss()
            callback(1)
        }

        // The VIP and auto links leave the popup open and do not call the callback.
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val uri = StringCipher.encode("")
            val channel = AppStateManager.buildChannelTag()
            LaunchHelper.launchFromPayload(
                context,
                StringCipher.encode("") +
                    channel +
                    StringCipher.encode("") +
                    uri +
                    StringCipher.encode("")
            )
        }

        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val uri = StringCipher.encode("")
            val channel = AppStateManager.getPrefKeyValue()
            LaunchHelper.launchFromPayload(
                context,
                StringCipher.encode("") +
                    channel +
                    StringCipher.encode("") +
                    uri +
                    StringCipher.encode("")
            )
        }
    }

    private fun updateAgreeButton() {
        if (countdown > 0) {
            // Example with a countdown of 3: the label shows 3 and the button is disabled, the
            // tick 1000 ms later drops it to 2 and then to 1, and at 0 the button is enabled,
            // about three seconds after creation.
            findViewById<TextView>(R.id.tvAgree).text = StringCipher.encode("") + countdown + StringCipher.encode("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(tickRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }
}
