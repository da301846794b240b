/*
 * Shows a centered popup explaining the need for location access. Each of its two tappable views
 * reports a fixed code through closeCallback and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2

// closeCallback receives 0 when the dialog is closed and 1 when the user taps "open"
@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context, private val closeCallback: Callback2<Int>
) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener {
                // The callback runs before dismiss(), so the caller learns the choice while the
                // popup is still attached.
                closeCallback.call(0)
                dismiss()
            }
        findViewById<TextView>(R.id.tvOpen)
            .setOnClickListener {
                closeCallback.call(1)
                dismiss()
            }
    }

    override fun getImplLayoutId() = R.layout.dialog_widget_area_location_rationale
}
