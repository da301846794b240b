/*
 * Shows a retention popup that counts how many reward videos the user has watched toward a free
 * chance, and lets them watch another or open VIP. onCreate loads the saved watch count for the
 * helper's bean, draws the matching state and wires the two buttons. Each rewarded ad adds one to
 * curPercent, saves it through FreeVipHelper and redraws. The views, the click reports and the
 * label getters all branch on curPercent against maxPercent. dialogState becomes 1 once the count
 * reaches the maximum, and it decides whether the main button plays an ad or calls
 * callback.onOpenVip.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper

import unnamed.AdListener
import unnamed.AppStateManager
import unnamed.AdSlotController
import unnamed.EventTracker
import unnamed.FreeChanceCallback
import unnamed.StringCipher

/**
 * The activity is used to load the reward ad. eventHelper supplies the bean's execId, the
 * actionType and the beanType used in reports. callback receives either the open-VIP request or
 * the cancel.
 */
class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: FreeChanceCallback?
) : BaseCenterPopupView(
    activity
) {
    /**
     * 获得最大观看进度
     */
    val maxPercent: Int by lazy { FreeVipHelper.getAdUnlockCount() }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    override fun onCreate() {
        super.onCreate()
        // 获得当前进度
        eventHelper?.bean?.let {
            // Falls back to 0 when there is no record for execId or the record has no count.
            // Without a bean, refreshViews is not called here, so the layout's defaults stay and
            // dialogState stays 0.
            curPercent = FreeVipHelper.getRecord(it.execId, 1)?.playVideoCount ?: 0
            refreshViews()
        }
        // 立即解锁
        findViewById<LinearLayout>(R.id.llUnlock)
            .setOnClickListener {
                // The click is reported before acting, so the button label, state and progress in
                // the report are the ones the user saw.
                EventTracker.report(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        buttonType = buttonStr,
                        eventType = StringCipher.encode(""),
                        objectId = objectId,
                        state = stateStr,
                        totalProgress = maxPercent,
                        thisProgress = this@Detain4GetFreeChanceDialog.percent.toString() + "%",
                        popClick = eventHelper?.beanType ?: ""
                    )
                )
                // Only 0 and 1 have actions; any other value makes the click report and do nothing
                // else.
                when(dialogState) {
                    /**
                     * 看视频
                     */
                    0 -> {
                        showRewardAd()
                    }

                    /**
                     * 开通会员
                     */
                    1 -> {
                        callback?.onOpenVip()
                        dismissDialog()
                    }
                }
            }
        // 关闭
        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                EventTracker.report(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        buttonType = StringCipher.encode(""),
                        eventType = StringCipher.encode(""),
                        objectId = objectId,
                        state = stateStr,
                        totalProgress = maxPercent,
                        thisProgress = this@Detain4GetFreeChanceDialog.percent.toString() + "%",
                        popClick = eventHelper?.beanType ?: ""
                    )
                )
                // Closing after every video has been watched is not treated as a cancel, so
                // onCancel fires only while the dialog is still in the watch-video state.
                if(dialogState != 1) {
                    callback?.onCancel()
                }
                dismissDialog()
            }
    }

    /**
     * Maps actionType 0, 1, 2 and 5 to their own ids; any other actionType, or a missing
     * eventHelper, falls to the else branch.
     */
    private val objectId: String
        get() {
        return when (eventHelper?.actionType) {
            0 -> StringCipher.encode("")
            1 -> StringCipher.encode("")
            2 -> StringCipher.encode("")
            5 -> StringCipher.encode("")
            else -> ""
        }
    }


    /**
     * Counts videos watched, not a percentage; percent derives the percentage from it.
     */
    var curPercent: Int = 0

    /**
     * The 0 case is checked before maxPercent, so with maxPercent 0 and curPercent 0 the
     * not-yet-watched branch applies and dialogState stays 0. A count above maxPercent falls to
     * the partial branch. Every call also reports the popup again with the new progress.
     */
    private fun refreshViews() {
        when (curPercent) {
            // 未看视频
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringCipher.encode("")
                findViewById<TextView>(R.id.tvTips2).text = StringCipher.encode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringCipher.encode("") + "$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            // 已看完全部视频
            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringCipher.encode("")
                findViewById<TextView>(R.id.tvTips2).text = StringCipher.encode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringCipher.encode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                // From here the next main-button click opens VIP and closing skips onCancel;
                // nothing in the dialog sets it back to 0.
                dialogState = 1
            }
            // 看了部分视频
            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringCipher.encode("")
                findViewById<TextView>(R.id.tvTips2).text = StringCipher.encode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringCipher.encode("") + "$curPercent/$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }

        // percent is always between 0 and 100, so the label and the progress bar show the same
        // value.
        findViewById<TextView>(R.id.tvPercent).text = this.percent.toString() + "%"
        findViewById<ProgressBar>(R.id.progressBar).progress = this.percent

        // 上报弹窗数据
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventType = StringCipher.encode(""),
                objectId = objectId,
                state = stateStr,
                totalProgress = maxPercent,
                thisProgress = this@Detain4GetFreeChanceDialog.percent.toString() + "%",
                popClick = eventHelper?.beanType?:""
            )
        )
    }

    var dialogState: Int = 0 //0:看视频  1:开通会员
    /**
     * 获得按钮文案
     */
    private val buttonStr : String
        get() {
        // Uses the same three-way split as refreshViews, so the reported button label matches the
        // state on screen.
        return when (curPercent) {
            // 未看视频
            0 -> {
                StringCipher.encode("")
            }
            // 已看完全部视频
            maxPercent -> {
                StringCipher.encode("")
            }
            // 看了部分视频
            else -> {
                StringCipher.encode("")
            }
        }
    }
    /**
     * 获得状态文案
     */
    private val stateStr : String
        get() {
        // Same split again, giving the state label used in every report.
        return when (curPercent) {
            // 未看视频
            0 -> {
                StringCipher.encode("")
            }
            // 已看完全部视频
            maxPercent -> {
                StringCipher.encode("")
            }
            // 看了部分视频
            else -> {
                StringCipher.encode("")
            }
        }
    }

    /**
     * For maxPercent 3 and curPercent 2, 2/3*100 is 66.66, which truncates to 66. For maxPercent
     * 0, or curPercent 4 with maxPercent 3, the result is 100.
     */
    private val percent : Int
        get() {
        // 如果未配置 maxPercent 或者 curPercent > maxPercent(进度超100%了,使用100%) 要处理
        return if (maxPercent > 0 && curPercent <= maxPercent) {
            ((curPercent.toFloat() / maxPercent) * 100).toInt()
        } else { // 其实异常状态
            100
        }
    }

    /**
     * 去看视频
     */
    private fun showRewardAd() {
        // The loading indicator is hidden on load failure, show failure or close; onRewarded
        // leaves it to the later close callback.
        AppStateManager.showLoading()
        AdSlotController.Builder(AdTag.AD_44030)
            .creatAd()
            .setAdListener(object : AdListener() {
                override fun onRewarded(z: AdSlotController) {
                    // Reaching maxPercent here makes refreshViews switch dialogState to 1. If
                    // there is no bean, the count still rises in memory but is not saved.
                    curPercent ++
                    savePercent(curPercent)
                    refreshViews()
                }

                override fun onAdLoadFailed(z: AdSlotController) {
                    super.onAdLoadFailed(z)
                    AppStateManager.dismissLoading()
                    ToastUtils.showShort(StringCipher.encode(""))
                }

                override fun onAdClosed(z: AdSlotController) {
                    super.onAdClosed(z)
                    AppStateManager.dismissLoading()
                }

                override fun onAdShowFailed(z: AdSlotController) {
                    super.onAdShowFailed(z)
                    AppStateManager.dismissLoading()
                    ToastUtils.showShort(StringCipher.encode(""))
                }
            })
            .build()
            .loadAd(activity)
    }

    /**
     * 记录看视频进度
     * @param percent 对应的次数
     */
    private fun savePercent(percent: Int) {
        // 修改改本地看视频进度
        eventHelper?.bean?.let {
            // Passes the new total count, not an increment.
            FreeVipHelper.recordVideoPlay(it.execId, percent)
        }
    }
}
