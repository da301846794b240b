/*
 * Handles a click on a magic wallpaper. It decides whether ads apply and runs a VIP check; if that
 * check fails, it shows a support-author dialog and then a rewarded ad. onWallpaperClick is the
 * entry point. applyWallpaper and showSuccessDialog both branch on whether the magic wallpaper is
 * already active: they save preferences when it is and call startMagicService when it is not.
 * startMagicService starts an activity for result with request code 300.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 魔法壁纸启动器
 * 处理魔法壁纸的广告展示、服务启动和设置成功弹窗
 */
object MagicWallpaperLauncher {

    /**
     * 检查 VIP/广告 → 应用壁纸或展示奖励广告
     */
    fun onWallpaperClick(activity: Activity, bean: MagicBean, adContainer: ViewGroup) {
        // Without ads the wallpaper is applied directly; otherwise the VIP check's callback
        // chooses between applying it and the rewarded-ad path.
        if (shouldShowAd()) {
            // actionType 6 is also set on the event in showRewardAd, so both steps report the same
            // action.
            WallPaperModuleHelper.checkVipAndCallback(activity, EventHelper().apply {
                this.bean = bean
                this.actionType = 6
                this.beanType = StringCipher.encode("")
                this.fromPage = StringCipher.encode("")
            }, object : AdListener4<Int, Int> {
                // The status value is ignored; success means the wallpaper is applied without any
                // ad.
                override fun onSuccess(status: Int) {
                    applyWallpaper(activity, bean)
                }

                // A failed VIP check leads to the support-author dialog, and from there to the
                // rewarded ad.
                override fun onFailure(status: Int) {
                    showRewardAd(activity, bean, adContainer)
                }
            })
        } else {
            applyWallpaper(activity, bean)
        }
    }

    /**
     * True only when the ad manager allows ads, none of the three VIP checks pass, and either
     * config key 288 matches or no wallpaper has been set yet. For example, a non-VIP user who has
     * already set a wallpaper sees ads only if key 288 matches.
     */
    private fun shouldShowAd(): Boolean {
        return AdManager.shouldShowAd() &&
            !AppStateManager.hasBasicVip() &&
            !AppStateManager.hasVipType2() &&
            !AppStateManager.hasPremiumVip() &&
            (AppStateManager.matchesConfigKey(288) || !WallPaperModuleHelper.hasSetWallpaper())
    }

    /**
     * The ad is built and loaded only inside onAction, so nothing loads until the dialog invokes
     * that callback.
     */
    private fun showRewardAd(activity: Activity, bean: MagicBean, adContainer: ViewGroup) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            this.actionType = 6
            this.fromPage = StringCipher.encode("")
        }, object : ActionCallback {
            override fun onAction() {
                AppStateManager.recordEvent(StringCipher.encode(""), 1)
                // Builds a motivational-type ad slot with default settings and the listener below,
                // then loads it against the activity.
                val adLoader = AdSlotController.AdLoaderBuilder(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    AdType.MOTIVATIONAL
                )
                    .withDefaults()
                    .setListener(object : AdListener() {
                        // The reward event is reported first, and then applyWallpaper grants the
                        // wallpaper.
                        override fun onRewarded(controller: AdSlotController) {
                            EventTracker.report(
                                StringCipher.encode(""),
                                EventTracker.createEvent(
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    StringCipher.encode("")
                                )
                            )
                            applyWallpaper(activity, bean)
                        }

                        // Failure only reports an event, passing null in the third field where the
                        // reward report passes a value; the wallpaper is not applied.
                        override fun onFailed(controller: AdSlotController) {
                            EventTracker.report(
                                StringCipher.encode(""),
                                EventTracker.createEvent(
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    null,
                                    StringCipher.encode(""),
                                    StringCipher.encode("")
                                )
                            )
                        }

                        // Closing the ad refreshes login info but does not apply the wallpaper.
                        override fun onClosed(controller: AdSlotController) {
                            AppStateManager.refreshLoginInfo()
                        }

                        // Completion both refreshes login info and applies the wallpaper.
                        override fun onCompleted(controller: AdSlotController) {
                            AppStateManager.refreshLoginInfo()
                            applyWallpaper(activity, bean)
                        }
                    })
                    .build()
                adLoader.loadAd(activity)
            }
        })
    }

    /** 应用魔法壁纸 */
    private fun applyWallpaper(activity: Activity, bean: MagicBean) {
        // If the magic wallpaper is already running, preferences are saved and the success scene
        // is handled with the activity's page tag; otherwise the service must first be started
        // through startMagicService.
        if (WallpaperSettings.isMagicWallpaperActive(activity.applicationContext)) {
            WallpaperSettings.savePreferences()
            WallPaperModuleHelper.handleSetSuccess(
                activity, SetSuccessScene.MAGIC_WALLPAPER, bean, PageTagHelper.getPageTag(activity)
            )
        } else {
            startMagicService(activity)
        }
    }

    fun startMagicService(activity: Activity) {
        // Permissions are requested first; the intent then names MagicWallpaperService by
        // component in an extra.
        PermissionHelper3.requestPermissions(activity)
        val intent = Intent(StringCipher.encode(""))
        intent.putExtra(StringCipher.encode(""), ComponentName(activity.application, MagicWallpaperService::class.java))
        ForegroundAdTracker.markAdReady()
        // Request code 300 identifies this launch when the result comes back to the activity.
        activity.startActivityForResult(intent, 300)
    }

    /** 显示设置成功弹窗 */
    fun showSuccessDialog(activity: Activity, bean: MagicBean) {
        // Uses the same active check as applyWallpaper, but on success shows a non-cancelable
        // success dialog instead of calling the scene handler.
        if (WallpaperSettings.isMagicWallpaperActive(activity.applicationContext)) {
            WallpaperSettings.savePreferences()
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setCustomView(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringCipher.encode("")))
                .show()
        } else {
            startMagicService(activity)
        }
    }
}
