/*
 * Handles the callbacks of an ad slot that comes before setting a wallpaper. Shown and confirmed
 * ads are reported to EventTracker with a label picked from the adapter's wallpaper type.
 * Confirming or closing the ad calls performSetWallpaper with the captured holder and bean, after
 * loginInfo in the closed case. A cancel only calls AppStateManager.loginInfo and never sets the
 * wallpaper.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * The holder and bean are fixed at construction, so performSetWallpaper acts on the item this
 * listener was made for.
 */
class BaseDetailAdapterAdListener7(
    private val adapter: BaseDetailAdapter, 
    private val holder: BaseViewHolder, 
    private val bean: WallPaperBean) : AdListener() {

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
                else ""
            ))
    }

    /**
     * All fields are positional here. The sixth argument is the type label, so type 0 and type 1
     * get different labels and type 3 gets none.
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
                else ""
            ))
        // The wallpaper is set only after the confirm event has been sent.
        adapter.performSetWallpaper(holder, bean)
    }

    override fun onClosed(adSlot: AdSlotController) {
        // A closed ad also sets the wallpaper, so closing the ad leads to the same result as
        // confirming it.
        AppStateManager.loginInfo()
        adapter.performSetWallpaper(holder, bean)
    }

    override fun onCancelled(adSlot: AdSlotController) {
        // A cancelled ad ends the flow without calling performSetWallpaper.
        AppStateManager.loginInfo()
    }
}
