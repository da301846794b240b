/*
 * A centered popup that lets the user rename the app entry at one list position. On creation it
 * shows the current name with the cursor at the end, and wires cancel and close to dismiss and
 * confirm to submit. Submitting accepts only a non-empty name shorter than 10 characters: it logs
 * an event, hands the name and position to the callback, then closes. Any other input shows a
 * toast and leaves the dialog open.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * @Description 快捷键定制
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: NameCallback
) : BaseCenterPopupView(activity) {

    /**
     * Gets the accepted name together with the layoutPosition given to the dialog, so the caller
     * knows which row to update.
     */
    interface NameCallback {
        fun onNameChanged(position: Int, name: String)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

    override fun onCreate() {
        super.onCreate()
        // Logs an analytics event every time the dialog is created.
        EventTracker.trackEvent(StringCipher.decode(""),
            EventTracker.buildEventParams(StringCipher.decode(""), StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode("")))
        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Puts the cursor after the last character so typing appends; "Camera" puts it at index 6.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(findViewById<EditText>(R.id.editAppNameEditText).text.toString().length)
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener { closeDialog() }
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener { closeDialog() }
        // Only confirm reads the field, so cancel and close throw edits away.
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener { submitName() }
    }

    private fun submitName() {
        val name = findViewById<EditText>(R.id.editAppNameEditText).text.toString()
        if (!TextUtils.isEmpty(name)) {
            // Nine characters pass; ten or more show a toast instead.
            if (name.length< 10) {
                EventTracker.trackEvent(StringCipher.decode(""),
                    EventTracker.buildEventParams(StringCipher.decode(""), StringCipher.decode(""),
                        StringCipher.decode(""), StringCipher.decode("")))
                // The callback runs before the dialog closes.
                callback?.onNameChanged(layoutPosition, name)
                closeDialog()
            }else{
                ToastUtils.showShort(StringCipher.decode(""))
            }
        } else {
            // Empty input lands here and the dialog stays open.
            ToastUtils.showShort(StringCipher.decode(""))
        }
    }
}
