/*
 * Shows a centered, screen-wide popup that offers to turn on auto-renewal and displays free-day
 * counts for the products in payArg. On creation it fills in the text first and then wires the two
 * buttons. The open button tracks the tap, debounces it, notifies the PayActionListener and
 * dismisses. The close button tracks the tap and dismisses without notifying the listener. The
 * text uses two product fields: selectedProduct, which may be null and sets the VIP line only when
 * it has free days, and product, which always sets the info and count lines.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker2
import unnamed.PayActionListener
import unnamed.StringCipher
import unnamed.VipPayHelper

class OpenAutoRenewalDialog(var payArg: VipPayHelper, var callback: PayActionListener) :
    BaseCenterPopupView(payArg.activity) {

    private fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            onOpenClick(it)
        }
    }

    private fun onOpenClick(v: View) {
        EventTracker2.instance.track(
            StringCipher.encode(""),
            EventTracker2.instance.copy(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                payArg.product.showGoodsName ?: ""
            )
        )
        // The tracking above runs for every tap, but a tap on tvOpen within 1000 ms of the last
        // accepted one returns here. That keeps onOpenConfirm and dismiss from running twice on a
        // quick double tap.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000)) return
        callback.onOpenConfirm()
        dismiss()
    }

    /**
     * Only tracks and dismisses. The listener is never told, so callers get no signal when the
     * offer is declined.
     */
    private fun onCloseClick(v: View) {
        EventTracker2.instance.track(
            StringCipher.encode(""), EventTracker2.instance.copy(
                StringCipher.encode(""), StringCipher.encode(""),
                StringCipher.encode(""), StringCipher.encode("")
            )
        )
        dismiss()
    }

    private fun bindVipInfo() {
        val selectedProduct = payArg.selectedProduct
        // tvVipInfo keeps its layout text when no product is selected or the free days are zero or
        // negative. For example, freeDay 7 gives "7" followed by the suffix.
        if (selectedProduct != null && selectedProduct.freeDay > 0) {
            val vipInfo = selectedProduct.freeDay.toString() + StringCipher.encode("")
            findViewById<TextView>(R.id.tvVipInfo).text = vipInfo
        }

        // The remaining text comes from payArg.product, not selectedProduct, so the two parts can
        // describe different products.
        val product = payArg.product
        val freeDays = product.freeDay
        // SpanUtils colors the segment appended just before each setForegroundColor call, so the
        // leading text and the day count each get their own color before create() writes the
        // result into tvInfo.
        SpanUtils.with(findViewById(R.id.tvInfo))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .append("$freeDays" + StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .create()

        // Unlike tvVipInfo, this is set unconditionally: freeDay 7 shows "+7" and freeDay 0 shows
        // "+0".
        val freeDay = "+${freeDays}".plus("")
        findViewById<TextView>(R.id.tvFreeNum).text = freeDay
    }

    /**
     * Returning the full screen width lets the centered popup grow as wide as the screen.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate() {
        super.onCreate()
        bindVipInfo()
        bindListeners()
    }

    /**
     * Records a display event each time the popup is shown, tagged with the shown goods name, or
     * an empty string when it is null.
     */
    override fun onShow() {
        super.onShow()
        EventTracker2.instance.track(
            StringCipher.encode(""),
            EventTracker2.instance.copy(
                StringCipher.encode(""),
                StringCipher.encode(""),
                action = StringCipher.encode(""),
                goodsName = payArg.product.showGoodsName ?: ""
            )
        )
    }

    override fun getImplLayoutId() = R.layout.dialog_open_auto_renwal

}
