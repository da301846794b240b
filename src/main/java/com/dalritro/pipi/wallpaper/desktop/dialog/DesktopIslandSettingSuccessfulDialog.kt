/*
 * Centered popup shown after the desktop island is set up. It reports a show event, loads an ad
 * into its flAd frame and offers a close icon and a confirm button. Both buttons report their own
 * event and then dismiss. The dismiss override then runs the caller's closListeners callback, so
 * any call to dismiss() tells the caller the dialog is gone.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.CallbackResult
import unnamed.StringCipher
import unnamed.EventTracker

class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val closListeners: () -> CallbackResult
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        // This event is sent before the ad starts loading, so it is recorded even if the ad never
        // fills.
        reportEvent("", StringCipher.encode(""))
        bindClickListeners()
        loadAd()
    }

    override fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            reportEvent(StringCipher.encode(""))
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
            reportEvent(StringCipher.encode(""))
            dismiss()
        }
    }

    private fun loadAd() {
        // The slot comes from AdTag, and the built loader is given the container before prepare
        // and load run.
        val builder = AdSlotController.AdLoaderBuilder(AdTag.AD_33033).build()
        val adContainer = AdContainer()
        adContainer.setContainer(findViewById<FrameLayout>(R.id.flAd))
        // The ad loads against the activity passed in, not the popup's own view context.
        builder.setAdContainer(adContainer).prepare().loadAd(activity)
    }

    private fun reportEvent(eventType: String, state: String = StringCipher.encode("")) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.createEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventType,
                state,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_island_setting_success
    }

    /**
     * The callback runs after the base dismissal, and its CallbackResult is ignored.
     */
    override fun dismiss() {
        super.dismiss()
        closListeners.invoke()
    }
}
