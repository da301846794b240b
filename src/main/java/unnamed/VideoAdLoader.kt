/*
 * Handles a landing-wallpaper click by applying the wallpaper, either directly or after an ad
 * gate. onLandingClick consults shouldShowAd. If ads apply, checkVipAndCallback either proceeds or
 * falls through to showAdWithEvent, which shows a support dialog and then loads a rewarded ad.
 * Proceeding always goes through startSetSuccessOrLanding. If the live wallpaper is already
 * active, it saves the selection and reports success. Otherwise, startLandingService launches an
 * activity for result with request code 400 that names LandingWallpaperService.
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
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object VideoAdLoader {
    
    /**
     * Ads apply only when AdManager allows them and the user holds none of the three VIP flags.
     * Even then, when config key 288 does not match and a wallpaper has already been set, no ad is
     * shown.
     */
    private fun shouldShowAd(): Boolean {
        return if (AdManager.shouldShowAd()) {
            if (ThemeConfig.hasBasicVip() || ThemeConfig.hasVipType2() || ThemeConfig.hasPremiumVip()) {
                false
            } else if (!ThemeConfig.matchesConfigKey(288) && WallPaperModuleHelper.hasSetWallpaper()) {
                false
            } else {
                true
            }
        } else {
            false
        }
    }

    
    /**
     * container is used only on the ad path, where it hosts the rewarded ad.
     */
    fun onLandingClick(activity: Activity, landingBean: LandingBean, elementGroup: LandingElementGroupBean, container: ViewGroup) {
        if (shouldShowAd()) {
            WallPaperModuleHelper.checkVipAndCallback(
                activity,
                EventHelper().apply {
                    bean = landingBean
                    actionType = 8
                    beanType = StringDecoder.encode("")
                    fromPage = StringDecoder.encode("")
                },
                object : AdListener4<Int, Int> {
                    override fun onSuccess(success: Int) {
                        startSetSuccessOrLanding(activity, landingBean, elementGroup)
                    }

                    override fun onFailure(failure: Int) {
                        showAdWithEvent(activity, landingBean, elementGroup, container)
                    }
                }
            )
        } else {
            startSetSuccessOrLanding(activity, landingBean, elementGroup)
        }
    }

    
    private fun showAdWithEvent(
        activity: Activity,
        landingBean: LandingBean,
        elementGroup: LandingElementGroupBean,
        container: ViewGroup
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                bean = landingBean
                actionType = 8
                fromPage = StringDecoder.encode("")
            },
            object : ActionCallback {
                // The ad is loaded only after the user acts in the support dialog; nothing
                // proceeds if the dialog is dismissed otherwise.
                override fun onAction() {
                    ThemeConfig.recordEvent(StringDecoder.encode(""), 1)
                    
                    // The builder is prepared first, then given the container and listener, built,
                    // and finally loaded against the activity.
                    val adBuilder = AdSlotController.AdLoaderBuilder(
                        StringDecoder.encode(""), 
                        StringDecoder.encode(""), 
                        AdType.MOTIVATIONAL
                    ).prepare()

                    val adContainer = AdContainer().also { it.setContainer(container) }

                    adBuilder.setAdContainer(adContainer)
                        .setListener(object : AdListener() {
                            // A reward proceeds to applying the wallpaper. A plain close only runs
                            // loginInfo and does not proceed.
                            override fun onAdRewarded(ad: AdResult) {
                                EventTracker2.track(
                                    StringDecoder.encode(""),
                                    EventTracker2.createEvent(
                                        StringDecoder.encode(""), 
                                        StringDecoder.encode(""), 
                                        StringDecoder.encode(""), 
                                        StringDecoder.encode(""), 
                                        StringDecoder.encode("")  
                                    )
                                )
                                startSetSuccessOrLanding(activity, landingBean, elementGroup)
                            }

                            override fun onAdClosed(ad: AdResult) {
                                ThemeConfig.loginInfo()
                            }

                            override fun onAdShown(ad: AdResult) {
                                EventTracker2.track(
                                    StringDecoder.encode(""), 
                                    EventTracker2.createEvent(
                                        StringDecoder.encode(""), 
                                        StringDecoder.encode(""), 
                                        null, 
                                        StringDecoder.encode(""), 
                                        StringDecoder.encode("")  
                                    )
                                )
                            }

                            // A failed load still proceeds, so an unavailable ad does not block
                            // applying the wallpaper.
                            override fun onAdFailed(ad: AdResult) {
                                ThemeConfig.loginInfo()
                                startSetSuccessOrLanding(activity, landingBean, elementGroup)
                            }
                        })
                        .build()
                        .loadAd(activity)
                }
            }
        )
    }

    
    private fun startSetSuccessOrLanding(
        activity: Activity,
        landingBean: LandingBean,
        elementGroup: LandingElementGroupBean
    ) {
        // When the service is already active, the selection and landing group are persisted before
        // handleSetSuccess reports the GRAVITY_WALLPAPER scene.
        if (LandingConfig.isLiveWallpaperActive(activity.applicationContext)) {
            LandingConfig.persistSelected()
            LandingConfig.saveLandingGroup()
            WallPaperModuleHelper.handleSetSuccess(
                activity,
                SetSuccessScene.GRAVITY_WALLPAPER,
                landingBean,
                PageTagHelper.getPageTag(activity)
            )
        } else {
            startLandingService(activity)
        }
    }

    
    /**
     * Requests the permission first, then calls markAdReady just before launching. The result
     * returns to the activity's onActivityResult under request code 400.
     */
    fun startLandingService(activity: Activity) {
        PermissionHelper3.requestPermission(activity)
        val intent = Intent(StringDecoder.encode(""))
        intent.putExtra(
            StringDecoder.encode(""), 
            ComponentName(activity.application, LandingWallpaperService::class.java)
        )
        ForegroundAdTracker.markAdReady()
        activity.startActivityForResult(intent, 400)
    }

    
    /**
     * Follows the same branch as startSetSuccessOrLanding, but shows a non-cancelable success-type
     * MakeWallpaperSetUpDialog instead of calling handleSetSuccess.
     */
    fun showSetSuccessDialog(activity: Activity) {
        if (LandingConfig.isLiveWallpaperActive(activity.applicationContext)) {
            LandingConfig.persistSelected()
            LandingConfig.saveLandingGroup()
            ConfirmDialogBuilder.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.encode(""))) 
                .show()
        } else {
            startLandingService(activity)
        }
    }
}
