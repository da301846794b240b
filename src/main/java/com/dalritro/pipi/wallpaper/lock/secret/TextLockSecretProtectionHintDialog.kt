/*
 * A bottom popup that offers three actions and reports analytics events through showMessage.
 * onCreate logs one event and attaches the handlers. Close only dismisses, goOnSetting logs and
 * then dismisses, and quitSetting logs, runs the listeners callback passed to the constructor,
 * then dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.*

import unnamed.EventTracker
import unnamed.StringCipher

class TextLockSecretProtectionHintDialog(
    mContext: Activity,
    val listeners: () -> Unit
) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    // Reports an analytics event for this dialog
    private fun showMessage(
        contentText: String?,
        remarkText: String? = StringCipher.encode("")
    ) {
        // A null contentText or remarkText becomes the text "null" through toString rather than
        // throwing.
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.createEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                contentText.toString(),
                remarkText.toString()
            )
        )
    }

    private fun initListeners() {
        close.setOnClickListener {
            dismiss()
        }
        goOnSetting.setOnClickListener {
            showMessage(StringCipher.encode(""))
            dismiss()
        }
        quitSetting.setOnClickListener {
            showMessage(StringCipher.encode(""))
            // Only this button invokes the caller's callback, and it does so before dismiss.
            listeners.invoke()
            dismiss()
        }
    }

    override fun onCreate() {
        showMessage("", StringCipher.encode(""))
        initListeners()
    }
}
