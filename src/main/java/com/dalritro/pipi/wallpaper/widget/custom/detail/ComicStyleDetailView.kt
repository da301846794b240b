/*
 * Adds two comic-style layouts, then hands the whole view to a new binder to fill in.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.ComicStyleBinder

class ComicStyleDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,defStyleAttr:Int=-1) :
    SuperWidgetDetailView(context, attr,defStyleAttr) {
    override fun initContent() {
        val binder = ComicStyleBinder()
        addLayout(R.layout.view_super_widget_comic_style_46_1)
        addLayout(R.layout.layout_super_widget_comic_style_46_1)
        // Bound after both layouts are added, so their views are present.
        binder.bind(this)
    }
}
