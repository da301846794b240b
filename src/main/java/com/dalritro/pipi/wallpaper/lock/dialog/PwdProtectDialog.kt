/*
 * Full-screen popup that hosts the secret-protection view and relays its outcome. A success event
 * passes state 1 to setCallback and then dismisses, while a close event only dismisses, so the
 * caller hears nothing in that case.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import kotlinx.android.synthetic.main.dialog_pwd_protect.view.*

/**
 * 密码保护页面
 */
@SuppressLint("ViewConstructor")
class PwdProtectDialog(
    mContext: Context,
    var setCallback: (state: Int) -> Unit
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_protect
    }

    override fun onCreate() {
        super.onCreate()
        // Listeners are attached once, right after the base class's own creation work.
        setListener()
    }

    private fun setListener() {
        pwdProtectView.setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onSuccess() {
                // 1 is the only state ever sent. The callback runs before dismiss, so the caller
                // acts while the popup is still showing.
                setCallback.invoke(1)
                dismiss()
            }
        })
    }

    // Outside taps are ignored, so only the view's own close or success events end the dialog.
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }
}
