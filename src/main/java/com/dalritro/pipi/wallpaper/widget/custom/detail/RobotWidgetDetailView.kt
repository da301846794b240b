/*
 * Detail view with a single layout whose day counter is filled in once, at construction.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class RobotWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {
    override fun initContent() {
        addLayout(R.layout.view_super_widget_robot_46_1)
        // Shows the number from getLunarDaysLeftInYear as plain text; it is set only here, so it
        // does not change afterwards.
        findViewById<TextView>(R.id.tvLeftDay).setText(MyAppWidgetHelper.instance.getLunarDaysLeftInYear().toString())
    }
}
