/*
 * Shows a bottom popup that loads a page into a web view and asks the user to agree to
 * auto-renewal or close the popup. It creates its views once in onCreate. Each time the popup is
 * shown, it sends two events. Each button tracks a click and then reports its choice to the
 * callback, 1 for agree and 0 for close, before dismissing. The payArg argument supplies the host
 * activity, the product being shown and the optional event fields used in tracking.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AccountHolder
import unnamed.AppStateManager
import unnamed.Callback2
import unnamed.EventJsonSender
import unnamed.EventTracker2
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * The callback receives the user's choice as an Int. The popup is attached to the activity taken
 * from payArg.
 */
class AutoRenewalProxyDialog(
    private val payArg: VipPayHelper,
    private val callback: Callback2<Int>
) : BottomPopupView(payArg.activity) {

    /**
     * Tracks the click, using empty strings when eventHelper or the goods name is missing. It then
     * reports 1 before dismissing, so the receiver runs while the popup is still on screen.
     */
    private fun onAgreeClick(view: View) {
        EventTracker2.instance.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker2.instance.copy(
                payArg.eventHelper?.activityType ?: "",
                StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""),
                payArg.product.showGoodsName ?: ""
            )
        )
        callback.call(1)
        dismiss()
    }

    /**
     * Mirrors onAgreeClick but reports 0, so the caller can tell a close from an agreement by the
     * value alone.
     */
    private fun onCloseClick(view: View) {
        EventTracker2.instance.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker2.instance.copy(
                payArg.eventHelper?.activityType ?: "",
                StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""),
                payArg.product.showGoodsName ?: ""
            )
        )
        callback.call(0)
        dismiss()
    }

    private fun bindViews() {
        // The page address is read from shared app state when the views are bound, so the popup
        // shows whatever value that state holds when the popup is created.
        findViewById<SmartWebView>(R.id.webView).loadUrl(AppStateManager.instance.prefKeyValue)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            onAgreeClick(it)
        }
    }

    override fun onCreate() {
        super.onCreate()
        bindViews()
    }

    /**
     * Runs on every show, before any click: it sends the account id and the shown goods id as an
     * event, then records a display event.
     */
    override fun onShow() {
        super.onShow()
        EventJsonSender.sendEvent(
            AccountHolder.instance.accountId,
            payArg.product.showGoodsId,
            StringCipher.encode(""),
            StringCipher.encode("")
        )
        EventTracker2.instance.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker2.instance.copy(
                payArg.eventHelper?.activityType ?: "",
                StringCipher.encode(""),
                action = StringCipher.encode(""),
                goodsName = payArg.product.showGoodsName ?: ""
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_auto_renewal_proxy
    }

}
