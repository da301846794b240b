/*
 * Shows a bottom popup with the purchase rules for the selected product, filled with the current
 * time and the trial end time, and reports whether the user agrees. The agree button stays
 * disabled while a countdown runs. onCreate fills the text and starts the countdown,
 * countdownRunnable and updateAgreeButton then schedule each other once a second, and
 * beforeDismiss stops any pending tick. Agreeing calls resultCallback with 1 and closing calls it
 * with 0; both send tracking events and then dismiss.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AccountHolder
import unnamed.Callback2
import unnamed.EventJsonSender
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * 会员购买规则弹窗，倒计时结束后可同意继续，关闭则取消
 */
class SubscriptionRuleDialog(
    private val pageParams: VipPayHelper,
    /**
     * 0-上报用户取消，1-上报用户下单
     */
    private val resultCallback: Callback2<in Int>,
) : BottomPopupView(pageParams.activity) {
    /**
     * Seconds before agreeing is allowed; falls back to 3 when the ad config or its value is null,
     * and a value of 0 or less enables the button at once.
     */
    private var countdown: Int = AdManager.adConfig?.alipayRemainTime ?: 3
    /**
     * One tick only lowers the count; updateAgreeButton decides whether to post this same instance
     * again, so the loop lives there.
     */
    private val countdownRunnable: Runnable = Runnable {
        countdown--
        updateAgreeButton()
    }

    private fun bindRuleText() {
        // The product's commodityAttention is used as a format pattern with two dates, now and the
        // trial end; a null pattern gives empty text.
        findViewById<TextView>(R.id.tvRule).text = String.format(
            pageParams.selectedProduct.commodityAttention.orEmpty(),
            TimeUtils.date2String(
                Calendar.getInstance().time,
                SimpleDateFormat(StringCipher.encode(""), Locale.getDefault())
            ),
            TimeUtils.date2String(
                when (pageParams.selectedProduct.freeDayType) {
                    // freeDayType chooses the unit of freeDay: 2 is hours, 3 is minutes and any
                    // other value is days, so freeDay 7 with type 1 ends seven days from now.
                    2 -> Calendar.getInstance().apply {
                        add(Calendar.HOUR_OF_DAY, pageParams.selectedProduct.freeDay)   // 结束时间
                    }

                    3 -> Calendar.getInstance().apply {
                        add(Calendar.MINUTE, pageParams.selectedProduct.freeDay)   // 结束时间
                    }

                    else -> Calendar.getInstance().apply {
                        add(Calendar.DATE, pageParams.selectedProduct.freeDay)   // 结束时间
                    }
                }.time,
                SimpleDateFormat(StringCipher.encode(""), Locale.getDefault())
            )
        )
        // Listeners are bound here rather than in the constructor because the views exist only
        // after onCreate has inflated the layout.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onDisagreeClick)
        findViewById<TextView>(R.id.tvAgree).setOnClickListener(::onAgreeClick)
    }

    override fun onCreate() {
        super.onCreate()

        bindRuleText()
        // The first call posts the first tick, which starts the countdown.
        updateAgreeButton()
    }

    override fun onShow() {
        super.onShow()

        EventJsonSender.sendEvent(
            AccountHolder.getUserId(),
            pageParams.selectedProduct.showGoodsId,
            StringCipher.encode(""),
            StringCipher.encode("")
        )
        EventTracker.track(
            pageParams.eventHelper?.eventName ?: "",
            EventTracker.buildEventBean(
                pageParams.eventHelper?.activityType ?: "",
                StringCipher.encode(""),
                null,
                StringCipher.encode(""),
                pageParams.selectedProduct.showGoodsName.orEmpty()
            )
        )
    }

    override fun beforeDismiss() {
        super.beforeDismiss()

        // Uses the same runnable instance that was posted, so no tick runs or reposts against the
        // dismissed view.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownRunnable)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subscription_rule
    }

    private fun onAgreeClick(v: View) {
        EventJsonSender.sendEvent(
            AccountHolder.getUserId(),
            pageParams.selectedProduct.showGoodsId,
            StringCipher.encode(""),
            StringCipher.encode("")
        )
        EventTracker.track(
            pageParams.eventHelper?.eventName ?: "",
            EventTracker.buildEventBean(
                pageParams.eventHelper?.activityType ?: "",
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                pageParams.selectedProduct.showGoodsName.orEmpty()
            )
        )

        // Per the callback's contract, 1 reports that the user placed the order.
        resultCallback.call(1)

        dismiss()
    }

    private fun onDisagreeClick(v: View) {
        EventTracker.track(
            pageParams.eventHelper?.eventName ?: "",
            EventTracker.buildEventBean(
                pageParams.eventHelper?.activityType ?: "",
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                pageParams.selectedProduct.showGoodsName.orEmpty()
            )
        )

        // 0 reports that the user cancelled.
        resultCallback.call(0)

        dismiss()
    }

    /**
     * With countdown 3, the button shows 3, stays disabled and posts a tick. After three ticks the
     * count is 0, so the button is enabled and nothing is posted, which ends the loop.
     */
    private fun updateAgreeButton() {
        if (countdown > 0) {
            findViewById<TextView>(R.id.tvAgree).text = StringCipher.encode("")
                .plus(countdown)
                .plus(StringCipher.encode(""))
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringCipher.encode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

}
