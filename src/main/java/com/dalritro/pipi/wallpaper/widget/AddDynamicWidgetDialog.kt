/*
 * Shows a centered popup that offers to add a widget. It uses its own layout and is as wide as the
 * screen minus 32dp. When the popup is shown, trackShow marks progress as shown in AppStateManager
 * and logs a view event. The close icon logs an event and dismisses the popup. The add button logs
 * an event, dismisses the popup, and then asks Widget4DynamicWallpaperManager to add the widget
 * with the context kept from construction.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringCipher

class AddDynamicWidgetDialog constructor(
    context: Context
) :
    BaseCenterPopupView(context) {

    /**
     * Kept so the add-button handler can pass the constructing context to
     * Widget4DynamicWallpaperManager after the popup is dismissed.
     */
    var mContext: Context = context

    init {
        mContext = context
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }


    override fun getMaxWidth(): Int {
        // Example: on a 1080px-wide screen at density 3, 32dp is 96px, so the popup is at most
        // 984px wide.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }


    override fun bindClickListeners() {
        // Calling super first keeps any listeners the base popup binds before these two are
        // attached.
        super.bindClickListeners()
        val tvCancel = findViewById<ImageView>(R.id.imgClose)
        tvCancel.setOnClickListener { v: View? ->
            EventTracker.trackEvent(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),      // pid
                    StringCipher.decode(""),        // type
                    StringCipher.decode(""),       // mod
                    StringCipher.decode(""),    // sid
                )
            )
            dismiss()
        }
        val tvContinue = findViewById<TextView>(R.id.tvAdd)
        tvContinue.setOnClickListener { v: View? ->
            EventTracker.trackEvent(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),      // pid
                    StringCipher.decode(""),        // type
                    StringCipher.decode(""),       // mod
                    StringCipher.decode(""),    // sid
                )
            )
            dismiss()
            // This runs after dismiss, so the popup is already closing when the widget add request
            // starts.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun trackShow() {
        super.trackShow()
        AppStateManager.markProgressShown()
        EventTracker.trackEvent(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                StringCipher.decode(""),      // pid
                StringCipher.decode(""),        // type
                sid = StringCipher.decode(""),    // sid
            )
        )
    }
}
