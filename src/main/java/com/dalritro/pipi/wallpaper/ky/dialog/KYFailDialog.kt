/*
 * Centered failure popup whose close icon and confirm button both just dismiss it, after which the
 * caller's closeCallback runs.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_ky_fail.view.*

class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {


    override fun onCreate() {
        super.onCreate()

        imgClose.setOnClickListener {
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
        }
    }

    // Every dismissal passes through here, so the callback fires once per close, after the base
    // class has finished its own teardown.
    override fun onDismiss() {
        super.onDismiss()
        closeCallback.invoke()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_ky_fail

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80F)


}
