/*
 * Centered popup that shows a title and message before a permission request. When tvKnow is
 * tapped, it dismisses itself and calls callback(true), the only value this dialog ever passes.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class Before2RequestPermissionDialog(
    mContext: Context,
    val title: String = "",
    val message: String = "",
    var callback: (isConfirm: Boolean) -> Unit
) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId(): Int = R.layout.dialog_before_to_request_permission

    /**
     * Width cap is the screen width minus 72dp; for example, a 1080px screen at 3x density gives
     * 1080 - 216 = 864px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
            callback.invoke(true)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }
}
