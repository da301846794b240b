/*
 * Shows a centred popup after a widget has been saved. Its width is capped at the screen width
 * minus 48dp, and a companion flag records whether one is currently showing. onCreate builds a
 * two-colour message and wires three taps. Each tap first reports a tracking event carrying the
 * codes from the WidgetSaveInfo. Close then dismisses, the message opens the message centre, and
 * check opens MyAppWidgetAct and then dismisses.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetSaveInfo

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val data: WidgetSaveInfo) :
    BaseCenterPopupView(context) {
    companion object {
        /**
         * Shared by all instances through the companion object; here only onShow sets it and only
         * onDismiss clears it.
         */
        var isShown = false
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080px-wide screen at density 3 gives 48dp = 144px, so the popup is at
        // most 936px wide.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }

    override fun onShow() {
        super.onShow()
        SaveWidgetSuccessAndGuideDialog.isShown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        SaveWidgetSuccessAndGuideDialog.isShown = false
    }

    override fun onCreate() {
        super.onCreate()
        // Builds two appended runs, each coloured by the setForegroundColor call that follows it,
        // and create() puts the styled text into tvMessage.
        SpanUtils.with(findViewById<TextView>(R.id.tvMessage))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.parseColor(StringCipher.encode("")))
            .create()
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker.reportEvent(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    pagePosition = StringCipher.encode(""),
                    pageContent = StringCipher.encode(""),
                    pageTheme = StringCipher.encode(""),
                    pageType = StringCipher.encode(""),
                    widgetId = data.widgetCode,
                    widgetCode = data.widgetId
                )
            )
            dismiss()
        }
        // Unlike the close and check taps, this one leaves the popup open while the message centre
        // is launched.
        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            EventTracker.reportEvent(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    pagePosition = StringCipher.encode(""),
                    pageContent = StringCipher.encode(""),
                    pageTheme = StringCipher.encode(""),
                    pageType = StringCipher.encode(""),
                    widgetId = data.widgetCode,
                    widgetCode = data.widgetId
                )
            )
            ActivityNavigator.openMessageCenter(context)
        }

        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.reportEvent(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    pagePosition = StringCipher.encode(""),
                    pageContent = StringCipher.encode(""),
                    pageTheme = StringCipher.encode(""),
                    pageType = StringCipher.encode(""),
                    widgetId = data.widgetCode,
                    widgetCode = data.widgetId
                )
            )
            // The activity is started from the popup's context before dismiss runs.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }
}
