/*
 * Shows a centered popup offering a VIP product with its current and original price and a
 * 30-minute countdown, and reports tracking events when shown and when either button is tapped.
 * onCreate binds the product to the views, wires the close and open buttons to their callbacks,
 * and starts a one-second Timer that lowers startTimeLong. onDismiss cancels that timer.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.dialog_retain_vip_layout.view.*
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * 留存弹窗
 */
@SuppressLint("ViewConstructor")
class RetainVipDialog(
    //上下文
    var mContext: Context,
    //vip产品
    var vipProductBean: VipProductBean,
    //关闭回调
    var closeCallback: () -> Unit,
    //开通回调
    var openCallback: (VipProductBean) -> Unit,
) : BaseCenterPopupView(mContext) {

    /**
     * Created on first access in startTime and cancelled in onDismiss; a cancelled java.util.Timer
     * cannot accept new tasks.
     */
    private val timer by lazy { Timer() }

    // 倒计时剩余毫秒数，初始为 30 分钟
    var startTimeLong: Long = 30 * 60 * 1000L

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        tvPrice.text = vipProductBean.showAmount

        val priceStr = StringBuilder().apply {
            append(StringCipher.decrypt("")).append(vipProductBean.originAmount)
        }

        tvOriginPrice.text = priceStr


        imgClose.setOnClickListener {
            EventTracker.onEvent(
                StringCipher.decrypt(""),
                EventTracker.createEventParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // Close calls closeCallback before dismissing, while open dismisses first and then
            // passes the product to openCallback.
            closeCallback()
            dismiss()
        }
        imgOpen.setOnClickListener {
            EventTracker.onEvent(
                StringCipher.decrypt(""),
                EventTracker.createEventParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            dismiss()
            openCallback(vipProductBean)
        }

        imgOpen.startPulse()
        startTime()
    }

    private fun startTime() {

        // Delay 0 makes the first tick show the full 30:00 value at once, and the period of 1000
        // ms matches the 1000 ms subtracted on each tick.
        timer.schedule(object : TimerTask() {

            override fun run() {
                postToMain {
                    // The check and decrement both run inside the postToMain block. Starting at
                    // 1,800,000 ms, the value reaches 0 after 1,800 ticks. From the next tick on,
                    // each tick sets ttvTimer to GONE until the timer is cancelled.
                    if (startTimeLong > 0) {
                        ttvTimer.setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        ttvTimer.visibility = View.GONE
                    }
                }
            }

        }, 0, 1000)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.onEvent(
            StringCipher.decrypt(""),
            EventTracker.createEventParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                state = StringCipher.decrypt("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the ticking, so no further tasks are posted to update the views after the popup is
        // dismissed.
        timer.cancel()
    }
}
