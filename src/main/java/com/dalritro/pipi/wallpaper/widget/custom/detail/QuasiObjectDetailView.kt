/*
 * Detail view that inflates two layouts into its frame, the layout_ one first, then passes itself
 * to a QuasiObjectHelper.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectHelper

class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {
    override fun initContent() {
        val helper = QuasiObjectHelper()
        addLayout(R.layout.layout_super_widget_quaiobject_46_1)
        addLayout(R.layout.view_super_widget_quaiobject_46_1)
        // Called last, so views from both inflated layouts are already children when the helper
        // gets them.
        helper.initView(this)
    }
}
