/*
 * Centered popup announcing a granted free VIP. When it shows, it logs an exposure event, fills
 * the name text from the cached VIP bean and then clears that cache. The confirm button and the
 * close icon each log their own click event before dismissing. Any dismissal then calls the
 * optional listener's close, so the caller hears back whichever button was used.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserVipCache

class GainNewBoyVipDialog(
    context: Context,
    callback: ErrorListener? = null
) : BaseCenterPopupView(
    context
) {

    var mContext: Context = context

    var callBack: ErrorListener? = callback

    override fun onShow() {
        super.onShow()

        //弹窗埋点事件
        EventTracker.trackEvent(
            StringCipher.decrypt(""), EventTracker.buildEvent(
                StringCipher.decrypt(""), StringCipher.decrypt(""), state = StringCipher.decrypt("")
            )
        )

        // The bean is read before clear() below runs, so the text shown is the value cached at
        // that moment.
        val  vipBean = UserVipCache.getBean()
        val freeVipCompleteDoc = vipBean?.freeVipCompleteDoc

        // A null bean, or a null or empty completion text, falls back to the fixed decrypted
        // label.
        findViewById<TextView>(R.id.tvVipName).text = if (TextUtils.isEmpty(freeVipCompleteDoc)) StringCipher.decrypt("") else freeVipCompleteDoc
        UserVipCache.clear()

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // 确认按钮点击埋点
            EventTracker.trackEvent(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // Dismissing the popup leads to onDismiss, which notifies callBack.
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //关闭弹窗按钮点击埋点
            EventTracker.trackEvent(
                StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
            )
            dismiss()

        }

    }


    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base class finishes its dismissal work; if no listener was passed,
        // nothing else happens.
        callBack?.close()
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at 296dp, converted for the screen density: at density 3 that is
        // 888 pixels.
        return ConvertUtils.dp2px(296f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    /**
     * Its only method, close, is called from onDismiss each time the popup is dismissed.
     */
    interface ErrorListener {
        fun close()
    }
}
