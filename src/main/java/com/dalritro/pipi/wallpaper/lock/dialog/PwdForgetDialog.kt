/*
 * Full-screen popup that hosts a TextLockSecretProtectionView and passes its outcome to the
 * caller: closing only dismisses, while success reports type 1 first. Touches outside are ignored,
 * so the view's close or success path is the only way out.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 忘记密码页面
 */
class PwdForgetDialog(
    mContext: Context,
    var setCallback: (type: Int) -> Unit
) : BaseFullScreenPopupView(mContext) {
    override fun onCreate() {
        super.onCreate()
        setupProtectView()
    }


    private fun setupProtectView() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
            .setSecretProtectionListener(object :
                TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    dismiss()
                }

                override fun onSuccess() {
                    // setCallback(1) runs before dismiss, so the caller is told of the success
                    // while the popup is still showing.
                    setCallback(1)
                    dismiss()
                }
            })
    }

    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }
}
