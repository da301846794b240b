/*
 * Shows a centred popup with a title, an optional message and two buttons, no wider than the
 * screen width minus 64dp. Each button reports the choice through the callback and then dismisses
 * the popup: cancel sends 1 and exit sends 0.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

@SuppressLint("ViewConstructor")
class CustomDialog(activity: Activity,
                   private val title: String,
                   private val message: String,
                   private val cancelText: String = "",
                   private val exitText: String = "",
                   private val callback: Callback2<Int>): BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int = R.layout.layout_custom_dialog

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun bindContent() {
        super.bindContent()
        findViewById<TextView>(R.id.tvTitle).text = title
        // An empty message hides the message view instead of leaving a blank line.
        if(message.isEmpty()){
            findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvMessage).text = message
        }
        // An empty label keeps whatever text the layout supplies.
        if (cancelText.length > 0) {
            findViewById<TextView>(R.id.tvCancel).text = cancelText
        }
        // The listeners are attached whatever the labels are, so both buttons always respond.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            callback.call(1)
            dismiss()
        }
        if (exitText.length > 0) {
            findViewById<TextView>(R.id.tvExit).text = exitText
        }
        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            callback.call(0)
            dismiss()
        }
    }
}
