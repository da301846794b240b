/*
 * Centered popup about permissions for wallpaper making, with a confirm button and a close button.
 * In reject mode it replaces the details text with a partly colored message; in any other mode the
 * layout's own text stays. Each button closes the popup and then notifies the optional callback.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_make_permission.view.*
import unnamed.StringCipher

class MakePermissionDialog(
    val activity: Activity,
    val dialogType: PermissionDialogType,
    val callback: DialogCallback?
) : BaseCenterPopupView(activity) {

    override fun initView() {
        super.initView()
        if (dialogType == PermissionDialogType.reject) {
            val strPermission = StringCipher.encode("")
            val placeholder = SpannableStringBuilder(strPermission)

            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(StringCipher.encode("")))
            // Colors the characters at indices 2 to 4. The text must be at least five characters
            // long, or setSpan throws.
            placeholder.setSpan(foregroundColorSpan, 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            makePermissionDetails.text = placeholder
        }

        makePermissionSure.setOnClickListener {
            closeDialog()
            // The popup is closed before the callback runs; with a null callback the button just
            // closes it.
            callback?.onConfirm()
        }

        makePermissionClose.setOnClickListener {
            closeDialog()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_make_permission

    interface DialogCallback {
        fun onConfirm()
        fun close()
    }
}
