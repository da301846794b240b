/*
 * A centered popup asks the user whether a permission has been turned on, builds its hint text
 * from a style code, and reports the answer through an optional callback. Callers create it with a
 * style, attach a PermissionCallback with withCallBack, then show it. onCreate sets up the close,
 * not-opened and opened buttons, and each of them dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringCipher

class CheckPermissionDialog(var activity: Activity, var style: Int = 0) : BaseCenterPopupView(activity) {

    var callBack: PermissionCallback? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    override fun getMaxWidth(): Int {
        // Width is the screen width minus 64dp, which leaves 32dp on each side; a 1080px screen at
        // density 3 gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }


    override fun onCreate() {
        super.onCreate()
        // Styles 1 and 2 each choose their own hint fragment, and any other style adds nothing to
        // the message.
        val hintInfo = when (style) {
            1 -> {
                StringCipher.decode("")
            }
            2 -> {
                StringCipher.decode("")
            }
            else -> {
                ""
            }
        }
        val hintDetailInfo = StringCipher.decode("")
        (findViewById<TextView>(R.id.tvHintInfo)).text = "${StringCipher.decode("")}$hintInfo$hintDetailInfo"
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener {
            // Choice 0 means the user says the permission is not on and choice 1 means it is. The
            // style is passed back so one callback can tell dialogs apart. With no callback set,
            // the button only dismisses.
            callBack?.onResult(style, 0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpened).setOnClickListener {
            callBack?.onResult(style, 1)
            dismiss()
        }
    }

    /**
     * Returns this, so it can be chained before showing the popup.
     */
    fun withCallBack(callBack: PermissionCallback?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    interface PermissionCallback {
        fun onResult(style: Int, choice: Int)
    }
}
