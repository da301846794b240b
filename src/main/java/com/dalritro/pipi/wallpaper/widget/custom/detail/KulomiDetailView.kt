/*
 * Adds one layout, then passes the view to a new status binder to fill in.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StatusViewBinder

class KulomiDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,defStyleAttr:Int=-1) :
    SuperWidgetDetailView(context, attr,defStyleAttr) {
    override fun initContent() {
        val binder = StatusViewBinder()
        addLayout(R.layout.view_super_widget_kulomi_46_1)
        // Called after addLayout so the binder sees the added views.
        binder.bindView(this)
    }

}
