/*
 * Adds two layouts and writes the lunar days left in the year, behind a decoded prefix, into the
 * day label.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import unnamed.StringCipher

class MainchaoDahaiDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,defStyleAttr:Int=-1) :
    SuperWidgetDetailView(context, attr,defStyleAttr) {
    override fun initContent() {
        addLayout(R.layout.view_super_widget_mianchaodahai_46_1)
        addLayout(R.layout.layout_super_widget_mianchaodahai_46_1)

        // The count is joined by string template, so no number formatting is applied.
        findViewById<TextView>(R.id.tvLeftDay).text = "${StringCipher.decode("")}${MyAppWidgetHelper.instance.getLunarDaysLeftInYear()}"
    }

}
