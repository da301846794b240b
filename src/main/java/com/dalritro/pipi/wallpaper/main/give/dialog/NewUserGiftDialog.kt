/*
 * Shows the new-user gift popup for a given TriggerSource and attaches that source to every event
 * it reports. onCreate reports an open event, sets up the views and binds the clicks. For
 * logged-out users it also schedules an automatic reward ad on a main-thread handler, which a
 * close or extract click cancels. The ad callback picks the next reward dialog; dismissing then
 * marks the gift shown once and runs closeCallBack.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import kotlinx.android.synthetic.main.dialog_new_user_gift.view.*
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher

@SuppressLint("ViewConstructor")
class NewUserGiftDialog(
    var mContext: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit
) :
    BaseFullScreenPopupView(mContext) {
    /**
     * Holds only the delayed auto-ad task, so removeCallbacksAndMessages(null) clears just that
     * task.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_gift
    }

    override fun onCreate() {
        reportEvent("", StringCipher.encode(""))
        initViews()
        bindClickListeners()
        scheduleDelayedAd()
    }

    fun initViews() {
        val appStateManager = AppStateManager.instance
        tvInfo.visibility = if (appStateManager.isLoggedIn()) View.VISIBLE else View.GONE
        // Logged-in users see close at once. Others see it after the configured seconds, for
        // example 5 becomes 5000 ms. A missing config gives 0, which still posts the change to a
        // later loop pass. This post goes to the view, not to handler, so the click handlers don't
        // cancel it.
        val closeViewShowTime = AdManager.adConfig?.newUserGiftCloseViewTime ?: 0
        if (appStateManager.isLoggedIn()) {
            close?.visibility = View.VISIBLE
        } else {
            close?.postDelayed({ close?.visibility = View.VISIBLE }, closeViewShowTime * 1000L)
        }
    }

    fun bindClickListeners() {
        close.setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            this.onDismiss()
        }
        extract.setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            reportEvent(StringCipher.encode(""))
            showAd(false)
        }
    }

    private fun showAd(autoExtract: Boolean) {
        Tag.log(StringCipher.encode("") + autoExtract + " ")
        // The first argument depends on whether the source is the first wallpaper setup. The
        // autoExtract flag is only logged.
        NewUserGiftManage.showRewardAd(
            mContext as Activity,
            if (source == TriggerSource.FirstSetUpWallpaper) StringCipher.encode("") else StringCipher.encode(""),
            StringCipher.encode(""),
            loadAdMasks,
            true
        ) {
                    Tag.log(StringCipher.encode("") + it)
                    handleRewardResult(it)
                    this.onDismiss()
                }
    }



    /**
     * This runs before onDismiss marks the gift shown, so the first time it usually sees false and
     * chooses firstReward. A later false flag opens the double-reward dialog instead.
     */
    private fun handleRewardResult(isSuccess: Boolean) {
        if (isSuccess) {
            NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
        } else {
            if (NewUserGiftManage.isGiftShown())
                NewUserGiftManage.showDoubleRewardDialog(mContext as Activity)
            else
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.firstReward)
        }
    }

    // 特定时机上报埋点
    private fun reportEvent(eventCode: String, eventParam: String = StringCipher.encode("")) {
        EventTracker.trackEvent(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventCode,
                eventParam, entranceSource = source.sourceName.toString()
            )
        )
    }

    /**
     * 未登录用户，到设置的时间之后显示广告
     */
    private fun scheduleDelayedAd() {
        if (AppStateManager.instance.isLoggedIn()) return
        if (AdManager.adConfig == null) return
        val delaySeconds = AdManager.adConfig?.newUserGiftShowAdTime ?: 0
        // No task is scheduled for a zero or negative delay. A delay of 3 seconds fires
        // showAd(true) after 3000 ms.
        if (delaySeconds <= 0) return

        handler.postDelayed({
            reportEvent(StringCipher.encode(""), StringCipher.encode(""))
            showAd(true)
        }, delaySeconds * 1000L)
    }


    override fun onDismiss() {
        reportEvent(StringCipher.encode(""))
        // The mark and onIdle run only on the first dismissal. closeCallBack runs on every
        // dismissal.
        if (!NewUserGiftManage.isGiftShown()  ) {
            NewUserGiftManage.markGiftShown()
            NewUserGiftManage.onIdle()
        }
        closeCallBack.invoke()
        super.onDismiss()
    }
}
