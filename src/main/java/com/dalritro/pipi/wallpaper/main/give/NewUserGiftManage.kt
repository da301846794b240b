/*
 * Singleton that drives the new-user gift promotion: it gates the feature on VIP status and ad
 * config, manages a floating entry view, opens the gift dialogs, runs rewarded ads and caches two
 * server responses. showGiftEntry stores and binds the floating view, and attachToRecyclerView
 * registers this object as a scroll listener only once a view is stored, so it must be called
 * after showGiftEntry. Scroll events then animate the view in or schedule idle work on
 * mainHandler. showRewardAd can refresh giftBean through fetchGiftBean and reports isTaskCompleted
 * when the ad closes, while fetchUserInfo fills giftUserInfo for the participant getters. All of
 * this state lives in object-level fields shared by every caller.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource

import java.util.ArrayList

import org.json.JSONObject

import unnamed.AbResponseListener
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdPopupLauncher
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.CustomToast
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FloatViewAnimator
import unnamed.ReportTracker
import unnamed.StringCipher

/**
 * 新手赠送管理器
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {

    /*活动在线人数信息*/
    private var giftUserInfo: GiftUserInfo? = null

    /*领取的红包*/
    private var giftBean: NewUserGiftBean? = null

    /*上次拉取活动在线人数信息的时间*/
    private var lastFetchTime: Long = 0


    /**
     * Preferences key for the flag that isGiftShown reads and markGiftShown writes; it defaults to
     * false, so a fresh install counts as not yet shown.
     */
    private val giftShownKey: String =
        StringCipher.encode("")

    /**
     * Bound to the looper of whichever thread first touches this object; the !! throws if that
     * thread has no Looper.
     */
    private val mainHandler: Handler = Handler(Looper.myLooper()!!)

    fun getParticipantCount(): Int {
        // 5600 is returned both before any fetch succeeds and when a fetch yields no info.
        return giftUserInfo?.activityUserCount ?: 5600
    }

    fun getParticipantList(): ArrayList<UserInfo> {
        return giftUserInfo?.activityUserList ?: ArrayList()
    }

    /**
     * Only taskStatus 2 counts as completed; with no bean the comparison against null is false.
     */
    private fun isTaskCompleted(): Boolean =
        giftBean?.taskStatus == 2

    fun getRemainingCount(): Int {
        val bean = giftBean
        return if (bean == null) {
            -1
        } else {
            // For example needNum 3 and completeNum 1 gives 2; the -1 above means no bean has been
            // fetched yet.
            bean.needNum - bean.completeNum
        }
    }

    fun isGiftShown(): Boolean {
        return SPUtils.getInstance().getBoolean(giftShownKey, false)
    }

    fun markGiftShown() {
        SPUtils.getInstance().put(giftShownKey, true)
    }

    // ── Free reward floating view management ──

    private var freeRewardView: View? = null

    /**
     * Register the free reward floating view in the layout and, the first time, show the intro dialog.
     */
    fun showGiftEntry(view: View) {
        // Same gate as shouldAutoShowGift and canShowGiftEntry; the showNewUserGift test only
        // blocks when adConfig is non-null and the value is 0, so a missing config lets the entry
        // through.
        if (AppStateManager.hasBasicVip() || !AdManager.shouldShowAd() || AdManager.adConfig?.showNewUserGift == 0) {
            return
        }
        // Stored and bound before the shown-flag check, so the view gets its handlers whether or
        // not the intro dialog follows.
        freeRewardView = view
        bindFreeRewardView()
        // This method never sets the flag, so it stays false until markGiftShown runs, and each
        // call until then opens the intro dialog again.
        if (isGiftShown()) {
            // Gift dialog already shown before
            onIdle()
            return
        }
        // First time — show the gift intro dialog once
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
    }

    /**
     * Animate the floating view in when scrolling starts.
     */
    fun scheduleFreeRewardShow() {
        // Until the flag is set, scrolling never brings the floating view in.
        if (!isGiftShown()) return
        // User is already in gift mode — show immediately after swiping
        val v = freeRewardView ?: return
        // Posting runs the animation on the view's UI queue rather than inside the scroll
        // callback.
        v.post { animateFreeRewardIn() }
    }

    fun onIdle() {
        // Nothing to do when scrolling settles
    }

    fun dismissFreeReward() {
        // Clearing the reference in hideFreeRewardView makes later scheduleFreeRewardShow calls
        // return early and attachToRecyclerView skip registration.
        freeRewardView?.post { hideFreeRewardView() }
    }

    private fun bindFreeRewardView() {
        // Text and image are set on every bind, so a reused view is refreshed each time
        // showGiftEntry passes the gate.
        freeRewardView?.findViewById<TextView>(R.id.freeRewardsText)?.text =
            StringCipher.encode("")
        freeRewardView?.findViewById<ImageView>(R.id.videoImageView)
            ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        freeRewardView?.findViewById<ImageView>(R.id.freeRewardsClose)
            ?.setOnClickListener { onFreeRewardCloseClicked(it) }
        // A tap on the whole view opens the dialog with the FloatView source, while the close
        // button only hides the view.
        freeRewardView?.setOnClickListener { onFloatViewClicked(it) }
    }

    private fun onFloatViewClicked(v: View) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            )
        )
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }

    private fun onFreeRewardCloseClicked(v: View) {
        dismissFreeReward()
    }

    private fun animateFreeRewardIn() {
        // Reached only from the runnable that scheduleFreeRewardShow posts.
        FloatViewAnimator.show(freeRewardView!!, 200)
    }

    private fun hideFreeRewardView() {
        // Hidden with GONE and then dropped, so this singleton stops holding the view and its
        // context.
        freeRewardView?.visibility = View.GONE
        freeRewardView = null
    }

    // ── RecyclerView.OnScrollListener ────────────────────────────────────────

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Once scrolling settles, onIdle runs 1.5 seconds later unless another scroll state
        // arrives first.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mainHandler.postDelayed({ onIdle() }, 1500)
        } else {
            scheduleFreeRewardShow()
            // A null token removes every pending callback and message on mainHandler, which
            // cancels the delayed onIdle.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // Without a registered floating view there is nothing to animate, so no listener is added.
        if (freeRewardView == null) return
        recyclerView.addOnScrollListener(this)
    }

    /**
     * Check whether the gift dialog should still be shown automatically,
     * i.e. the user has not been shown it before.
     */
    fun shouldAutoShowGift(): Boolean {
        if (AppStateManager.hasBasicVip() || !AdManager.shouldShowAd() || AdManager.adConfig?.showNewUserGift == 0) {
            return false
        }
        return !isGiftShown()
    }

    fun canShowGiftEntry(): Boolean {
        if (AppStateManager.hasBasicVip() || !AdManager.shouldShowAd() || AdManager.adConfig?.showNewUserGift == 0) {
            return false
        }
        // The entry is offered only when the all-wallpaper set count is exactly 1, not 0 or 2.
        return WallPaperModuleHelper.getSetCount(WallpaperEnumType.AllWallpaper) == 1
    }

    ////////////////////////////////////////////////////////
    //Dialog
    ///////////////////////////////////////////////////////

    fun showDoubleRewardDialog(context: Activity) {
        // Outside touches are disabled, so the dialog content has to dismiss itself.
        DialogHelper.DialogBuilder(context)
            .setDismissOnTouchOutside(false)
            .setContent(
                NewUserDoubleRewardDialog(
                    context
                )
            ).show()
    }

    // 公共方法，用于显示对话框
    fun showNewUserGiftDialog(context: Activity, sourceType: TriggerSource, closeCallBack: () -> Unit = {}) {
        // 使用 DialogBuilder 创建并显示对话框
        DialogHelper.DialogBuilder(context)
            .setDismissOnTouchOutside(false) // 不允许外部点击关闭
            .setContent(NewUserGiftDialog(context, sourceType) { closeCallBack() })
            .show()
    }

    // 公共方法，用于显示新用户邀请结果对话框
    fun showRewardDialog(context: Activity, rewardType: RewardType) {
        DialogHelper.DialogBuilder(context)
            .setDismissOnTouchOutside(false)
            .setContent(NewUserRewardDialog(context, rewardType))
            .show()
    }

    /**
     * loadingView stays visible until the ad is shown or fails, and rewardResult is called only
     * when an ad that was shown or rewarded is closed.
     */
    fun showRewardAd(
        topActivity: Activity,
        newUserGiftAdId: String,
        adLocation: String,
        loadingView: View? = null,
        shouldRefreshGift: Boolean = false,
        rewardResult: (success: Boolean) -> Unit,
    ) {
        loadingView?.visibility = View.VISIBLE

        AdSlotController.AdLoaderBuilder(
            newUserGiftAdId,
            adLocation,
            AdType.MOTIVATIONAL,
        )
            .shouldShowOnLoad()
            .adContainer(AdContainer())
            .listener(object : AdListener() {
                // Each load gets its own listener, so this flag never carries over between ads.
                private var needRewards = false
                override fun onAdShowed(copyId: AdSlotController) {
                    // Extra popup and slot ads are loaded on the current top activity, which may
                    // differ from topActivity.
                    if (AdManager.isSpecialChannel()) {
                        val currentActivity = ActivityUtils.getTopActivity()
                        // 加载弹窗广告
                        AdSlotController.AdLoaderBuilder(AdTag.AD_22020)
                            .shouldShowOnLoad()
                            .build()
                            .loadAd(currentActivity)

                        AdPopupLauncher.loadAd(currentActivity, AdTag.AD_11006)
                        AdSlotController.AdLoaderBuilder(AdTag.AD_20004)
                            .shouldShowOnLoad()
                            .build()
                            .loadAd(currentActivity)
                    }

                    // 上传数据
                    EventTracker.track(
                        StringCipher.encode(""),
                        EventTracker.buildParams(
                            StringCipher.encode(""),
                            adLocation,
                            status = StringCipher.encode(""),
                        )
                    )

                    loadingView?.visibility = View.GONE
                    // Set on show as well as in onRewarded, so closing a shown ad counts as
                    // rewarded even if onRewarded never fires.
                    needRewards = true
                    val toast = CustomToast(
                        topActivity,
                        R.layout.toast_customize_ui_layout
                    )
                    toast.show()

                    // The bean refresh starts here, and onAdClosed reads whatever giftBean holds
                    // at close time.
                    if (shouldRefreshGift) {
                        // 调接口，更新数据
                        fetchGiftBean()
                    }
                }

                override fun onAdClosed(copyId: AdSlotController) {
                    EventTracker.track(
                        StringCipher.encode(""),
                        EventTracker.buildParams(
                            StringCipher.encode(""),
                            adLocation,
                            StringCipher.encode(""),
                            StringCipher.encode("")
                        )
                    )
                    // The reward result comes from the latest giftBean: true only when its
                    // taskStatus is 2.
                    if (needRewards) {
                        // 可以领取红包
                        rewardResult(isTaskCompleted())
                    }
                }

                override fun onRewarded(copyId: AdSlotController) {
                    needRewards = true
                }

                override fun onAdFailed(copyId: AdSlotController) {
                    loadingView?.visibility = View.GONE
                    // On failure the spinner is hidden and a toast shown, but rewardResult is
                    // never called.
                    ToastUtils.showLong(StringCipher.encode(""))
                }

                override fun onAdLoaded(copyId: AdSlotController) {
                }
            })
            .build()
            .loadAd(topActivity)
    }

    private fun fetchGiftBean() {
        val params = JSONObject().apply {
            put(StringCipher.encode(""), StringCipher.encode(""))
            put(StringCipher.encode(""), 0)
        }
        ReportTracker().requestNewUserGift(
            params,
            object : AbResponseListener.JsonCallback {
                override fun onSuccess(jsonObject: JSONObject?) {
                    // A null response sets giftBean to null, and getRemainingCount then returns
                    // -1.
                    giftBean = jsonObject?.let {
                        GsonUtils.fromJson(
                            it.optString(
                                StringCipher.encode("SVNEUQ==")
                            ),
                            NewUserGiftBean::class.java
                        )
                    }
                    // User info is refreshed only after a successful response.
                    AppStateManager.refreshUserInfo()
                }

                // A failure leaves the previous giftBean in place.
                override fun onFailure(jsonObject: JSONObject?) {}
            })
    }

    // ── Shared: fetch user info with 10s cache ──
    fun fetchUserInfo() {
        // Cache of 10000 ms: with a success at time t, a call at t+8000 returns early and a call
        // at t+12000 fetches again. A null giftUserInfo always fetches, and failures never update
        // lastFetchTime, so the next call retries.
        if (giftUserInfo != null && System.currentTimeMillis() - lastFetchTime <= 10000L) {
            return
        }
        ReportTracker().requestGiftUserInfo(object : AbResponseListener.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                lastFetchTime = System.currentTimeMillis()
                // The timestamp is updated even when this parse yields null, but the null check
                // above still forces a fetch on the next call.
                giftUserInfo = jsonObject?.let {
                    GsonUtils.fromJson(
                        it.optString(StringCipher.encode("SVNEUQ==")),
                        GiftUserInfo::class.java
                    )
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {}
        })
    }

}
