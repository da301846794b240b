/*
 * Shows a full-screen permission hint with the given text, and the companion tracks at most one
 * such dialog at a time. Calling show() first dismisses any earlier dialog, then builds and shows
 * a new one with no animation and remembers it through a weak reference.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import unnamed.DialogHelper

class PermissionHintDialog(var mContext: Context,var info:String):BaseFullScreenPopupView(mContext) {

    companion object{
        /**
         * The reference is weak, so a tracked dialog and its context can still be garbage
         * collected.
         */
        private var currentDialog: WeakReference<PermissionHintDialog>? = null

        fun dismiss(){
            currentDialog?.get()?.dismiss()
            currentDialog = null
        }
        fun show(context:Context,info:String){
            dismiss()
            PermissionHintDialog(context,info).also {
                DialogHelper.DialogBuilder(context).withOption(0)
                    .popupAnimation(PopupAnimation.NoAnimation).asCustom(it).show()
                currentDialog = WeakReference(it)
            }
        }
    }


    override fun getImplLayoutId(): Int = R.layout.layout_permission_warning_dialog

    override fun bindContent() {
        super.bindContent()
        findViewById<TextView>(R.id.tvMessage).text = info
    }
}
