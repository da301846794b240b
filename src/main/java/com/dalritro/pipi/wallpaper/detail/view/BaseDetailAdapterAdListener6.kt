/*
 * Handles the callbacks of an ad slot that comes before a wallpaper download. Each shown or
 * confirmed event carries the type label, the current DetailPresenter category and the page tag of
 * the adapter's activity. Confirming or closing the ad calls executeDownload with the captured
 * bean and holder, and cancelling only calls AppStateManager.loginInfo. When a type 0 ad is shown
 * and AdManager.shouldShowAd allows it, another ad slot is loaded straight away.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.StringCipher

class BaseDetailAdapterAdListener6(
    private val adapter: BaseDetailAdapter, 
    private val holder: BaseViewHolder, 
    private val bean: WallPaperBean) : AdListener() {

    /**
     * The category name falls back to an empty string when DetailPresenter has no category.
     * pageInfo comes from the page tag of adapter.activity.
     */
    override fun onShown(adSlot: AdSlotController) {
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildEventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                state = StringCipher.encode(""),
                content = StringCipher.encode(""),
                // label of the wallpaper type, empty for types other than 0 and 1
                contentType = if (adapter.wallpaperType == 0) StringCipher.encode("")
                else if (adapter.wallpaperType == 1) StringCipher.encode("")
                else "",
                category = DetailPresenter.getCategory()?.name ?: "",
                pageInfo = PageTagHelper.getPageTag(adapter.activity).info
            ))

        // chain the AD_22020 ad for type 0 wallpapers when the ad manager allows it
        if (AdManager.shouldShowAd() && adapter.wallpaperType == 0) {
            // The builder keeps its default settings. The result is loaded at once and not stored,
            // so this listener holds no reference to it.
            val nextAd = AdSlotController.AdLoaderBuilder(AdTag.AD_22020).withDefaults().build()
            // The ad loads on the top activity from ActivityUtils, not on adapter.activity, so it
            // goes to whichever screen is in front at this moment.
            val topActivity: Activity = ActivityUtils.getTopActivity()
            nextAd.loadAd(topActivity)
        }
    }

    /**
     * This carries the same category and page info as onShown, but the first six fields are passed
     * by position.
     */
    override fun onConfirmed(adSlot: AdSlotController) {
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildEventParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                if (adapter.wallpaperType == 0) StringCipher.encode("")
                else if (adapter.wallpaperType == 1) StringCipher.encode("")
                else "",
                category = DetailPresenter.getCategory()?.name ?: "",
                pageInfo = PageTagHelper.getPageTag(adapter.activity).info
            ))
        // Here the bean comes before the holder, the reverse of the adapter calls in the other
        // listeners.
        adapter.executeDownload(bean, holder)
    }

    /**
     * A closed ad still starts the download, only without a confirm event.
     */
    override fun onClosed(adSlot: AdSlotController) {
        AppStateManager.loginInfo()
        adapter.executeDownload(bean, holder)
    }

    /**
     * A cancel does not call executeDownload, so no download starts.
     */
    override fun onCancelled(adSlot: AdSlotController) {
        AppStateManager.loginInfo()
    }
}
