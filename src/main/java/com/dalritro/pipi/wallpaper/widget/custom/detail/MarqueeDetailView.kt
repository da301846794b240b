/*
 * Detail view that stacks two marquee layouts in its frame and then hands itself to a
 * MarqueeHelper for setup.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeHelper

class MarqueeDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {
    override fun initContent() {
        val helper = MarqueeHelper()
        addLayout(R.layout.view_super_widget_marquee_46_1)
        // Added second, so it is drawn above the first layout.
        addLayout(R.layout.layout_super_widget_marquee_46_1)
        helper.initView(this)
    }
}
