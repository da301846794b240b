/*
 * A centered popup that shows a new-user VIP gift offer taken from a NewPeopleVipBean and logs
 * tracking events as it is used. show() stores the new-VIP status in UserVipCache before the popup
 * appears. onCreate fills the text views from the bean's freeVipContent and makes both the confirm
 * button and the close icon log an event and dismiss. onDismiss then notifies the optional
 * CloseCallback, so the caller hears of the close from either control.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_new_people_vip.view.*
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserVipCache

class NewPeopleVipDialog(
    var mContext: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseCallback? = null
) :
    BaseCenterPopupView(mContext) {


    /**
     * Caps the popup width at 296dp, converted to pixels for the current screen density.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()
        // Logs an event each time the content is built, before any view is filled.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )
        val freeVipContent = newPeopleVipBean.freeVipContent
        val txt = freeVipContent?.giftDoc
        tvDoc.run {
            // TextUtils.isEmpty treats null and "" alike, so either case falls back to a
            // cipher-backed default text.
            text = if (TextUtils.isEmpty(txt)) StringCipher.decrypt("") else txt
        }

        tvDes.run {
            // A missing freeVipContent or title shows an empty description rather than the text
            // "null".
            text = newPeopleVipBean.freeVipContent?.title ?: ""
        }
        // With no rulesDoc, tvHint keeps its layout text. Otherwise each rule is put on its own
        // line, e.g. ["a","b"] becomes "a\nb\n" with a trailing newline.
        newPeopleVipBean.freeVipContent?.rulesDoc?.let {
            var content = ""
            it.forEach { item ->
                content += "${item}\n"
            }
            tvHint.run {
                text = content
            }
        }
        tvSure.run {
            setOnClickListener {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )
                // dismiss() leads to onDismiss, which runs the callback.
                dismiss()
            }
        }
        imgClose.run {
            setOnClickListener {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )
                dismiss()
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismiss handling; a null callback means nobody is notified.
        callback?.close()
    }

    override fun show(): BasePopupView {
        // Written on every show call, before the base popup is shown.
        UserVipCache.saveUserNewVipStatus()
        return super.show()
    }

    /**
     * Implemented by the opener; close() is invoked only from onDismiss.
     */
    interface CloseCallback {
        fun close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }
}
