/*
 * A full-width bottom popup that shows the selected product's amount and free days, counts down
 * from 180 seconds, and offers a pay button and a close button. onCreate fills the price views,
 * starts a one-second Timer and then wires the buttons. The pay button calls onPay and sets state
 * to 1 before dismissing. onDismiss stops the timer and calls the listener's close only while
 * state is still 0, so a paying dismissal never also reports close. Exposure and both taps are
 * recorded through EventTracker.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.PayDialogListener
import unnamed.StringCipher
import unnamed.VipPayHelper

class PayFailedDetainDialog(
    var payArg: VipPayHelper,
    var payFailedDetainDialogCallback: PayDialogListener,
) : BaseBottomPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed_detain
    }

    //0-关闭,1-支付
    var state = 0
    var timer = Timer()
    /**
     * Remaining seconds, decremented on the timer thread before each display, so the first value
     * shown is 179.
     */
    var count = 180//3分钟

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate() {
        super.onCreate()
        // The timer starts with the view and is cancelled only in onDismiss or when the count runs
        // out.
        startCountdown()
        initClickListeners()
    }

    override fun reportExposure() {
        super.onExposure()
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
        // Cancelling stops the task from posting updates to a popup that is gone.
        timer.cancel()
        // 0-关闭, 1-立即支付
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }

    private fun initClickListeners() {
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
        findViewById<LottieAnimationView>(R.id.tvOpen).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    pageId = StringCipher.decrypt(""),
                    eventId = StringCipher.decrypt(""),
                    actionId = StringCipher.decrypt(""),
                    itemId = StringCipher.decrypt(""),
                    itemName = payArg.selectedProduct.showGoodsName ?: "",
                )
            )
            // A second tap on the same view within 1000 ms returns here, after the event above has
            // already been tracked.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            payFailedDetainDialogCallback.onPay()
            // This must be set before dismiss, because onDismiss reads it to skip close().
            state = 1
            dismiss()
        }
    }

    private fun startCountdown() {
        findViewById<TextView>(R.id.tvPrice).text = payArg.selectedProduct.showAmount//金额
        // Free-day count, turned into a string and joined with a decrypted suffix.
        findViewById<TextView>(R.id.tvInfo).text = "" + payArg.selectedProduct.freeDay + StringCipher.decrypt("")//天数
        val timeTask: TimerTask = object : TimerTask() {
            // This runs on the Timer's own thread, so every view change goes through postToMain.
            override fun run() {
                try {
                    count--
                    if (count <= 0) {
                        // After 180 ticks the count reaches 0, the timer stops and the countdown
                        // text is hidden.
                        timer.cancel()
                        postToMain { findViewById<TextView>(R.id.tvCountInfo).visibility = View.GONE }
                    } else {
                        // The text is built off the main thread and captured as a val, so the
                        // posted block shows this tick's value.
                        val timeStr = StringCipher.decrypt("") + formatTime(count)
                        postToMain {
                            findViewById<TextView>(R.id.tvCountInfo).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvCountInfo).text = timeStr
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The first run has no delay, then the task repeats every 1000 ms.
        timer.schedule(timeTask, 0, 1000)
    }

    /**
     * Splits seconds into minutes and seconds. Either part below 10 gets a decrypted prefix,
     * larger parts stay plain, and the two are joined by ":". For example, 179 gives minute 2
     * (prefixed) and sec 59 (plain), and 65 gives 1 and 5, both prefixed.
     */
    private fun formatTime(time: Int): String {
        var tStr = ""
        val minute = time / 60
        tStr += if (minute < 10) StringCipher.decrypt("") + minute else "" + minute
        val sec = time % 60
        tStr += ":" + if (sec < 10) StringCipher.decrypt("") + sec else "" + sec
        return tStr
    }

}
