/*
 * A centered popup reports how a wallpaper setup turned out. It picks its detail text and logo
 * from the type, and passes the user's choice back through the optional Callback2. onCreate builds
 * and colors the text first, then wires the confirm and close buttons. Both buttons dismiss the
 * popup before calling the callback. Only the success type logs analytics events: once when
 * created and again on confirm, each with content as the share method.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCipher

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: Callback2?,
    private val content: String = ""
) : BaseCenterPopupView(activity) {
    /**
     * Starts from an encoded base string and gets a type-specific suffix appended in onCreate
     * before it is styled.
     */
    private var detailText = StringCipher.encode("")

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_make_setup

    override fun onCreate() {
        super.onCreate()
        if (type == SetUpDialogType.success) {
            detailText += StringCipher.encode("")
            EventTracker.logEvent(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    action = StringCipher.encode(""),
                    originalShareMethod = content
                )
            )
        } else {
            // Any type other than success is treated as failure and swaps in the failure logo,
            // while success keeps whatever logo the layout declares.
            detailText += StringCipher.encode("")
            findViewById<ImageView>(R.id.makeDialogSetupLogo).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        val ss = SpannableStringBuilder(detailText)
        // Characters from index 2 up to 12 get the parsed color. setSpan throws if detailText is
        // shorter than 12 characters, so the text for both types must keep at least that length.
        ss.setSpan(ForegroundColorSpan(Color.parseColor(StringCipher.encode(""))), 2, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = ss
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            // Dismissing first means the dialog is already closing when onConfirm runs.
            dismiss()
            callback?.onConfirm()
            if (type == SetUpDialogType.success) {
                EventTracker.logEvent(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        originalShareMethod = content
                    )
                )
            }
        }
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    interface Callback2 {
        fun close()
        fun onConfirm()
    }
}
