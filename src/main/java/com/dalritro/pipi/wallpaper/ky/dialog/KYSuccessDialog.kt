/*
 * Centered success popup that shows a day count and a three-part styled message. The middle part
 * of the message is tappable and opens the QQ customer-service link. The close icon and confirm
 * button both dismiss the popup, and onDismiss then hands control back through closeCallback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import kotlinx.android.synthetic.main.dialog_ky_success.view.*
import unnamed.LinkLauncher
import unnamed.StringCipher

class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) :
    BaseCenterPopupView(activity) {

    /**
     * Read only in onCreate, so set it before the popup is created; later changes will not refresh
     * tvNum.
     */
    var dayNum = 7

    override fun onCreate() {
        super.onCreate()
        tvNum.text = dayNum.toString()
        // Each append is followed by its own foreground color, and the click span applies only to
        // the second segment.
        SpanUtils.with(tvInfo)
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .setClickSpan(object : ClickableSpan() {
                // Uses the constructor's activity as the launch context for the link.
                override fun onClick(widget: View) {
                    LinkLauncher.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            }).append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .create()
        imgClose.setOnClickListener {
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        closeCallback.invoke()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_ky_success

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80F)


}
