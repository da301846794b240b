/*
 * Decides which pop-ups and ads appear on the main screen, and in what order. Two flags gate the
 * ad preload: mainReady is set once the startup guide step is finished, and popEnabled is set by
 * enablePops. Both setters call showAdIfReady, so whichever of them runs second triggers it. A
 * separate chain checks an order and shows a KuYin dialog. If it succeeds, the chain fetches VIP
 * days, shows a success dialog and then a guide that jumps the ViewPager to its first page.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdSlotController
import unnamed.AdSlotRegistry
import unnamed.AdStateListener
import unnamed.AdTaskHolder
import unnamed.AppStateManager
import unnamed.DialogHelper
import unnamed.KuYinCallback
import unnamed.KyState
import unnamed.NetHelper
import unnamed.ReportTracker
import unnamed.StringCipher
import unnamed.UnlockState
import unnamed.WallpaperSubjectView

class MainPopHelper(var activity: MainActivity) {

    /**
     * One of the two gates for showAdIfReady, set only through onMainReady.
     */
    var mainReady = false
    /**
     * The other gate for showAdIfReady, set only through enablePops.
     */
    var popEnabled = false

    fun clearState() {
    }

    /**
     * Acts only while this activity is the current one. randomNum is Math.random()*100 truncated,
     * so it falls in 0..99. With the default probability of 50, the values 0 to 49 load an ad,
     * which is 50 of 100 outcomes. A probability of 0 never loads one, and 100 or more always
     * does.
     */
    fun maybeShowInsertAd() {
        if (BaseActivity.current() == activity) {
            val config = AdManager.adConfig
            var probability = 50
            if (config != null) {
                probability = config.queryIndexShowProbability
            }
            val randomNum = (Math.random() * 100).toInt()
            Tag.log(StringCipher.encode("") + randomNum + StringCipher.encode("") + probability)
            if (randomNum < probability) {
                AdSlotController.AdLoaderBuilder(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    AdType.INSERT
                ).build()
                    .loadAd(activity)
            }
        }
    }

    /**
     * Every branch ends in onMainReady, either at once or when the guide dialog closes, so the ad
     * gate is not left waiting by this step.
     */
    fun showMainPops() {
        // 解锁过 或者 不符合提示
        if (
            (AppStateManager.isIaaMode() && UnlockState.isUnlocked())
            || !canShowGuide()
        ) {
            onMainReady()
        } else {
            // If anything in here throws, such as indexing an empty fragments list, it still falls
            // through to onMainReady.
            try {
                // The guide appears only if the first fragment is MainFragment, the user is not
                // logged in and the launch count is exactly 2.
                if (activity.fragments[0] is MainFragment
                    && !AppStateManager.isLoggedIn() && AppStateManager.getLaunchCount() == 2
                ) {
                    if (AppStateManager.matchesStoredKey(316)) {
                        DialogHelper.DialogBuilder(activity)
                            .setContentView(WallpaperSubjectView())
                            .setBackgroundColor(Color.parseColor(StringCipher.encode("")))
                            .setDialog(
                                GuideWallpaperSubjectDialog(
                                    activity,
                                    object :
                                        GuideWallpaperSubjectDialog.SubjectCloseCallback {
                                        // Closing the guide releases the mainReady gate, so ads
                                        // wait until the dialog is dismissed.
                                        override fun close() {
                                            onMainReady()
                                        }
                                    })
                            )
                            .show()
                    } else {
                        onMainReady()
                    }
                } else {
                    onMainReady()
                }
            } catch (e: Exception) {
                onMainReady()
            }
        }
    }

    fun enablePops() {
        popEnabled = true
        showAdIfReady()
    }

    private fun onMainReady() {
        mainReady = true
        showAdIfReady()
    }

    /**
     * If only one flag is true, this does nothing. Both flags stay true once set, so a later call
     * from either setter preloads again.
     */
    private fun showAdIfReady() {
        Tag.log(
            StringCipher.encode("") + popEnabled + StringCipher.encode("") + mainReady + " "
        )
        // 检查新用户礼包是否需要自动弹出
        if (popEnabled && mainReady && !AppStateManager.hasAnyVip() && !NewUserGiftManage.shouldAutoShowGift()) {
            AdSlotRegistry.preload(activity, object : AdStateListener {
                override fun onStateChanged(ase: AdStateEnum) {
                    // Only a failed show, a finish or a close reaches clearState; every other
                    // state is ignored.
                    when (ase) {
                        AdStateEnum.SHOW_FAILED, AdStateEnum.FINISH, AdStateEnum.CLOSE -> {
                            clearState()
                        }
                        else -> {

                        }
                    }
                }
            })
        }
    }


    private fun canShowGuide(): Boolean {
        // 不符合展示时机
        return false
    }

    /**
     * Shows a non-cancelable dialog whose callback does nothing.
     */
    private fun opened4KY() {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(KYOpenedDialog(activity) {
            })
            .show()
    }



    /**
     * Only the MAIN page tag produces a log line; every other page is ignored.
     */
    public fun onPageTagChanged(f: AdTaskHolder) {
        if (f.fromPage == PageTag.MAIN.info){
            Tag.log(StringCipher.encode(""))
        }
    }

    /**
     * 库音部分
     */
    private fun queryKyOrder() {
        // Only an orderStatus of 1 suppresses the KuYin dialog. A null json, a null parse result
        // or any other status shows it, and a failed request shows nothing.
        ReportTracker().fetchOrder(
            object : NetHelper.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    var orderBean: KyOrderBean? = null
                    // The order comes from a nested string field parsed by Gson; a null json
                    // leaves orderBean null.
                    json?.let { orderBean = GsonUtils.fromJson(json.optString(StringCipher.encode("")), KyOrderBean::class.java) }
                    if (orderBean != null && orderBean!!.orderStatus == 1) {

                    } else {
                        Tag.log(StringCipher.encode("") + orderBean?.orderStatus)
                        this@MainPopHelper.showKuYinDialog()
                    }
                }

                override fun onFailure(json: JSONObject?) {
                }
            })
    }

    private fun showKuYinDialog() {
        Tag.log(StringCipher.encode("") + AppStateManager.isFirstDay() + StringCipher.encode("") +
                    KyState.isOpened());
        // The dialog is skipped on the first day and once KuYin is already opened.
        if(!AppStateManager.isFirstDay() && !KyState.isOpened()) {
            DialogHelper.DialogBuilder(activity)
                .setDialog(
                    KuYinDialog(activity,
                            object : KuYinCallback {
                        // Each KuYin outcome maps to its own result dialog: fail, success, or
                        // already opened.
                        override fun fail() {
                            openKYFail()
                        }

                        override fun success() {
                            openKYSuccess()
                        }

                        override fun onOpened() {
                            opened4KY()
                        }


                    })
                ).show()
        }
    }

    /**
     * The success dialog waits for the VIP-days lookup; closing it leads on to showKyGuide.
     */
    private fun openKYSuccess() {
        this.queryVipDays(
            object : Function1<Int, Unit> {
                override fun invoke(dayNum: Int) {
                    val builder: DialogHelper.DialogBuilder = DialogHelper.DialogBuilder(activity).setCancelable(false)
                    val kySuccessDialog = KYSuccessDialog(activity) {
                        this@MainPopHelper.showKyGuide()
                    }
                    // dayNum is set before show so the dialog has it when displayed.
                    kySuccessDialog.dayNum = dayNum
                    builder.setDialog(kySuccessDialog).show()
                }
            })
    }

    private fun queryVipDays(onVipDays: (Int) -> (Unit)) {
        // The progress bar is dismissed in both onSuccess and onFailure, so it is not left on
        // screen after the request returns.
        AppStateManager.showProgressBar(activity = activity)
        ReportTracker().fetchVipInfo(object : NetHelper.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                AppStateManager.dismissProgressBar(activity)
                AppStateManager.refreshUserInfo()
                var vipInfoBean: KyVipBean? = null
                json?.let { vipInfoBean = GsonUtils.fromJson(json.optString(StringCipher.encode("")), KyVipBean::class.java) }
                // A missing bean or day gives 0, and then the callback is not called. So a day of
                // 0 or less means no success dialog at all.
                var dayNum = vipInfoBean?.day ?: 0
                if (dayNum > 0) {
                    onVipDays(dayNum)
                }
            }

            override fun onFailure(json: JSONObject?) {
                AppStateManager.dismissProgressBar(activity)
            }

        })
    }

    private fun openKYFail() {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(KYFailDialog(activity) {
            })
            .show()
    }

    private fun showKyGuide() {
        // The guide is shown only while the activity is resumed and its first fragment is
        // MainFragment.
        if (activity.activityResumed &&
            activity.fragments[0] is MainFragment) {
            val viewPager = activity.findViewById<ViewPager2>(R.id.viewPager)
            // The pager jumps to item 0 without animation before the guide dialog is shown.
            viewPager.setCurrentItem(0, false)
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(KYGuideDialog(activity))
                .show()
        }
    }


}
