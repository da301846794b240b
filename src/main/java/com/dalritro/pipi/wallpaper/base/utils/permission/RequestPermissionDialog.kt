/*
 * Confirm/cancel popup created only through the companion show, which wraps it in a DialogHelper
 * builder. onCreate fills in the title and message and wires the two buttons: tvSet marks the
 * dialog confirmed before dismissing, and tvCancel just dismisses. onDismiss then calls exactly
 * one of onConfirm or onCancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

class RequestPermissionDialog private constructor(
    context: Context, var title: String,
    var info: String, var callback: RequestCallback,
) :
    BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.layout_permission_dialog

    /**
     * Width cap is the screen width minus 64dp; for example, 1080 - 192 = 888px at 3x density.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    /**
     * Read in onDismiss, so any close that does not come through tvSet, not only tvCancel, reports
     * onCancel.
     */
    private var confirmed = false

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            confirmed = true
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    override fun onDismiss() {
        super.onDismiss()
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    interface RequestCallback {
        fun onCancel()
        fun onConfirm()
    }

    companion object {
        fun show(context: Context, title: String, info: String, callback: RequestCallback) {
            DialogHelper.DialogBuilder(context)
                .asCustom(
                    RequestPermissionDialog(
                        context,
                        title,
                        info,
                        callback
                    )
                )
                .show()
        }
    }

}
