package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * Keeps, for one VIP page, the Alipay auto-renewal product being paid and the page's [EventHelper];
 * when the auto-renewal payment is finished [finish] runs the page's close action. [release] on page destroy.
 */
class AliPayHelper(activity: Activity) {

    private var host: Activity? = activity
    var eventHelper: EventHelper? = null
    /** The auto-renewal product bound to this page (the one that the agreement sheet pays). */
    var productId: VipProductBean? = null
    var closeAction: (() -> Unit)? = null

    fun setProduct(product: VipProductBean?) {
        productId = product
    }

    fun bindProduct(product: VipProductBean?) = setProduct(product)

    fun prepare(product: VipProductBean?) = setProduct(product)

    fun reportProduct(product: VipProductBean?) = setProduct(product)

    fun attach(helper: EventHelper?) {
        eventHelper = helper
    }

    fun setActivity(helper: EventHelper?) = attach(helper)

    fun bindEventHelper(helper: EventHelper?) = attach(helper)

    fun setCallback(action: () -> Unit) {
        closeAction = action
    }

    fun setOnPayFinished(action: () -> Unit) = setCallback(action)

    fun setOnFinishListener(action: () -> Unit) = setCallback(action)

    fun onReady(action: () -> Unit) = setCallback(action)

    /** The auto-renewal payment is over: the page closes. */
    fun finish() {
        if (host?.isFinishing == false) closeAction?.invoke()
    }

    fun release() {
        host = null
        closeAction = null
        productId = null
        eventHelper = null
    }
}
