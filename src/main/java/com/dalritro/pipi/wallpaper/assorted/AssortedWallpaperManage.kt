/*
 * Routes a chosen assorted wallpaper to the handler for its type, and puts a reward ad in front of
 * it for users without basic VIP. showWallpaper checks membership, and non-members go through
 * loadRewardAd. Its listener runs dispatchWallpaper only when the ad closes after it was shown or
 * completed. dispatchWallpaper picks charge, decorate or theme handling by wallpaperType.
 * bindWallpaperViews sets a row's label and gold group on the UI thread, and resumeTheme and
 * pauseTheme pass the host's lifecycle on to the theme manager.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AdResult
import unnamed.AppStateManager
import unnamed.ChargeManager
import unnamed.StringCipher
import unnamed.ThemeManager

/**
 * 精选壁纸管理
 */
class AssortedWallpaperManage(val activity: BaseActivity, val wallpaper: WallPaperBean?) {

    private val chargeManager = ChargeManager(activity) // 充电动画壁纸管理
    private val decorateManager = AssortedDecorate(activity) // 挂件壁纸管理
    private val themeManager = ThemeManager(activity) // 主题管理

    private fun isActivityFinished(): Boolean {
        return activity.isFinishing
    }

    /**
     * Members dispatch at once. For others, if the activity is already finishing no ad is loaded,
     * so nothing is dispatched.
     */
    fun showWallpaper(wallpaperBean: AssortedWallpaperBean) {
        if (!AppStateManager.hasBasicVip()) {
            // 非会员走广告
            loadRewardAd(wallpaperBean.ad!!) {
                dispatchWallpaper(wallpaperBean)
            }
        } else {
            dispatchWallpaper(wallpaperBean)
        }
    }

    /**
     * Charge and decorate get the constructor's WallPaperBean, not the bean passed here, and theme
     * takes no argument. Any other type is ignored.
     */
    private fun dispatchWallpaper(bean: AssortedWallpaperBean) {
        when(bean.wallpaperType){
            WallpaperEnumType.ChargeWallpaper -> {
                chargeManager.charge(wallpaper)
            }
            WallpaperEnumType.DecorateWallpaper ->{
                decorateManager.decorate(wallpaper)
            }
            WallpaperEnumType.ThemeWallpaper ->{
                themeManager.show()
            }
            else -> { }
        }
    }

    /**
     * Together with pauseTheme, this is the only way the theme manager learns of the host's resume
     * and pause.
     */
    fun resumeTheme() {
        themeManager.onResume()
    }

    fun pauseTheme() {
        themeManager.onPause()
    }

    /**
     * The function is the reward callback, and onAdClosed is the only place that calls it.
     */
    private fun loadRewardAd(adTag: AdTag, function: () -> Unit) {
        if (isActivityFinished()) {
            return
        }
        AdSlotController
            .AdLoaderBuilder(adTag)
            .withDefaults()
            .setContainer(AdContainer())
            .setListener(object : AdListener() {

                // Both onAdShown and onAdCompleted set this flag. So closing an ad that was shown
                // but not finished still runs the callback, while a close before it was shown runs
                // nothing.
                private var isAdCompleted = false
                override fun onAdShown(adResult: AdResult) {
                    isAdCompleted = true
                }

                override fun onAdClicked(adResult: AdResult) {
                }

                override fun onAdClosed(adResult: AdResult) {
                    if (isAdCompleted){
                        function.invoke()
                    }
                }

                // On failure the user only sees a toast. The callback never runs, so the wallpaper
                // is not applied.
                override fun onAdFailed(adResult: AdResult) {
                    ToastUtils.showLong(StringCipher.decode(""))
                }

                override fun onAdCompleted(adResult: AdResult) {
                    isAdCompleted = true
                }
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Returns early if the activity is finishing. Otherwise it posts the binding to the UI thread,
     * so callers on other threads can use it.
     */
    fun bindWallpaperViews(tvFree: TextView, gpGold: Group, wallpaperBean: AssortedWallpaperBean){
        if (activity.isFinishing) {
            return
        }
        activity.runOnUiThread {
            bindTypeView(wallpaperBean, tvFree, gpGold)
        }
    }

    /**
     * Charge and theme show the gold group and decorate hides it. Any other type leaves the text
     * and visibility as they were.
     */
    private fun bindTypeView(wallpaper: AssortedWallpaperBean, tvFree: TextView, gpGold: Group) {
        when(wallpaper.wallpaperType){
            WallpaperEnumType.ChargeWallpaper -> {
                tvFree.text = StringCipher.decode("")
                gpGold.visibility = View.VISIBLE
            }
            WallpaperEnumType.DecorateWallpaper -> {
                tvFree.text = StringCipher.decode("")
                gpGold.visibility = View.GONE
            }
            WallpaperEnumType.ThemeWallpaper -> {
                tvFree.text = StringCipher.decode("")
                gpGold.visibility = View.VISIBLE
            }
            else -> { }
        }
        // The bean is stored as the tag for every type, including unmatched ones.
        tvFree.tag = wallpaper
    }
}
