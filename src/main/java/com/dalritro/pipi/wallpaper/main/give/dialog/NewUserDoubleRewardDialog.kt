/*
 * Shows a full-screen popup that offers a new user a follow-up reward. Opening it fills the
 * remaining-count hint and reports an event. Two buttons play a reward ad through
 * NewUserGiftManage and open a RewardType dialog from its callback. The close button only
 * dismisses.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import kotlinx.android.synthetic.main.dialog_new_user_double_reward.view.*
import unnamed.EventTracker
import unnamed.StringCipher

@SuppressLint("ViewConstructor")
class NewUserDoubleRewardDialog(var mContext: Activity) :
    BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

    override fun onCreate() {
        //剩余可领取次数
        if (NewUserGiftManage.getRemainingCount() != -1) {
            vipHint.text =
                StringCipher.encode("") + NewUserGiftManage.getRemainingCount() + StringCipher.encode("")
        }
        initViewEvent()
        reportEvent("", StringCipher.encode(""))
    }

    override fun onDismiss() {
        reportEvent(StringCipher.encode(""))
        super.onDismiss()
    }

    private fun initViewEvent() {
        close.setOnClickListener {
            WallPaperModuleHelper.addSetCount(1)
            this.onDismiss()
        }
        onceMore.setOnClickListener {
            reportEvent(StringCipher.encode(""))
            NewUserGiftManage.showRewardAd(
                mContext as Activity, StringCipher.encode(""),
                StringCipher.encode(""), loadAdMasks, true
            ) {
                // When the ad reports true, the week-VIP reward dialog opens; when it reports
                // false, the free-setup one opens. Either way the set count goes up by one before
                // the popup dismisses.
                if(it){
                    NewUserGiftManage.showRewardDialog(mContext as Activity,RewardType.weekVip)
                }else{
                    NewUserGiftManage.showRewardDialog(mContext as Activity,RewardType.freeSetup)
                }
                WallPaperModuleHelper.addSetCount(1)
                this.onDismiss()
            }
        }
        doubleReceive.setOnClickListener {
                reportEvent(StringCipher.encode(""))
                // Unlike onceMore, this call leaves out the trailing true argument. Its callback
                // ignores the flag, always opens the double-setup reward and never changes the set
                // count.
                NewUserGiftManage.showRewardAd(
                    mContext as Activity, StringCipher.encode(""),
                    StringCipher.encode(""), loadAdMasks
                ) {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeDoubleSetup)
                    this.onDismiss()
                }
            }

    }


    // 特定时机上报埋点
    private fun reportEvent(eventCode: String, eventParam: String = StringCipher.encode("")) {
        // Sends one event built from fixed encoded values plus the caller's code and parameter.
        // The parameter falls back to an encoded default.
        EventTracker.trackEvent(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventCode,
                eventParam
            )
        )
    }



}
