/*
 * Shows how much of the lunar year remains, as a percentage written to a label and set as the fill
 * of a progress bar.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

class CaihuiDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,defStyleAttr:Int=-1) :
    SuperWidgetDetailView(context, attr,defStyleAttr) {
    override fun initContent() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)

        val days = helper.getLunarDaysLeftInYear()
        val all = helper.getLunarDaysInYear()
        // share of the total, in percent
        val percent = (days.toFloat() / all * 100).toInt()

        findViewById<ProgressBar>(com.aldara.aestheticism.R.id.tvProgress).apply {
            // The qualified receiver searches the whole detail view, not just the bar that apply
            // makes the receiver.
            this@CaihuiDetailView.findViewById<TextView>(R.id.tvProgressText).text = "${StringCipher.decode("")}${percent}%"
            progress = percent
        }
    }
}
