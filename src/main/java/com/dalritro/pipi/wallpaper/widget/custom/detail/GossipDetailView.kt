/*
 * Builds a detail view from a single layout and sets no data into it, so all its content comes
 * from that layout.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class GossipDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,defStyleAttr:Int=-1) :
    SuperWidgetDetailView(context, attr,defStyleAttr) {
    override fun initContent() {
        addLayout(R.layout.layout_super_widget_gossip_46_1)
    }
}
