/*
 * Shows a full-screen new-user reward dialog whose text and image depend on the RewardType passed
 * in, and grants that reward when it is dismissed. onCreate binds the views for the type and wires
 * the buttons. Both close and confirm end in onConfirm, which either dismisses the free-reward
 * offer (weekVip) or adds free set counts before handing off to the base class. rewardAmount is
 * the state that binding and confirming share.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import java.util.Random

import unnamed.EventTracker
import unnamed.StringCipher

class NewUserRewardDialog(
    var mContext: Activity,
    var rewardType: RewardType
) : BaseFullScreenPopupView(mContext) {

    /**
     * Number of free sets granted on confirm. Only freeDoubleSetup rebinds it, so freeSetup and
     * firstReward grant 1.
     */
    private var rewardAmount = 1

    private  fun initViews() {
        trackEvent("", StringCipher.encode(""))
        when (rewardType) {
            RewardType.weekVip -> bindWeekVipReward()
            RewardType.freeDoubleSetup -> bindRewardAmount()
            RewardType.freeSetup, RewardType.firstReward -> bindFreeReward()
            else -> {}
        }

        setupClickListeners()
    }
    private fun bindRewardAmount() {
        // The amount is drawn once at bind time, so the number shown in the title and detail is
        // the same one addSetCount receives later.
        rewardAmount = randomRewardAmount()
        findViewById<TextView>(R.id.rewardTitle).text = "${rewardAmount}${StringCipher.encode("")}"
        findViewById<TextView>(R.id.rewardDetail).text = "${StringCipher.encode("")}${rewardAmount}"
    }

    /**
     * nextInt(2) gives 0 or 1, and adding 2 turns that into 2 or 3.
     */
    private fun randomRewardAmount(): Int =
        Random().nextInt(2) + 2 // 2-3次

    private fun bindFreeReward() {}

    private fun bindWeekVipReward() {
        findViewById<TextView>(R.id.rewardTitle).text = StringCipher.encode("")
        findViewById<TextView>(R.id.rewardDetail).text = StringCipher.encode("")
        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(it)
        }

        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * Closing takes the same path as confirming, so the reward is still granted. Only the confirm
     * button sends its own tracking event first.
     */
    private fun onCloseClick(view: View) {
        onConfirm()
    }

    private fun onConfirmClick(view: View) {
        trackEvent(StringCipher.encode(""))
        onConfirm()
    }

    /**
     * weekVip adds no set count; every other type adds rewardAmount, for example 3 after a
     * freeDoubleSetup roll of 3. The base onConfirm runs last, after the reward is applied.
     */
    override fun onConfirm() {
        trackEvent(
            StringCipher.encode("")
        )
        // 根据奖励类型执行相应操作
        when (rewardType) {
            RewardType.weekVip -> {
                NewUserGiftManage.dismissFreeReward()
                EventTracker.react(
                    StringCipher.encode(""),
                    EventTracker.castPostParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        "",
                        StringCipher.encode("")
                    )
                )
            }

            else -> {
                // 增加免费设置次数
                WallPaperModuleHelper.addSetCount(rewardAmount)
            }
        }

        super.onConfirm()
    }

    /**
     * All view binding and listeners are set up here, against the views of dialog_new_user_reward.
     */
    override fun onCreate() {
        initViews()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_reward
    }

    /**
     * Every event sent through this helper carries rewardType.detail as its last parameter. result
     * has a default, so callers may pass only eventKey.
     */
    private fun trackEvent(eventKey: String, result: String = StringCipher.encode("")) {
        EventTracker.react(
            StringCipher.encode(""),
            EventTracker.castPostParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventKey,
                result,
                rewardType.detail.toString()
            )
        )
    }
}
