/*
 * Builds a detail view from two stacked layouts and passes itself to StepHeaderBinder.
 * findCachedView keeps each child view it finds in viewCache, and clearCache resets that map so
 * later lookups search the tree again.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.StepHeaderBinder

class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun clearCache() {
        viewCache.clear()
    }

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Missing ids are not cached, so a later call can still find a view added after the first
     * miss.
     */
    override fun findCachedView(id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView != null) {
            return cachedView
        }

        val view = findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }

        return view
    }

    override fun initContent() {
        val headerBinder = StepHeaderBinder()
        addLayout(R.layout.view_super_widget_ios_quaiobject_46_1)
        addLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)
        // Binding follows both addLayout calls so the binder sees the full hierarchy.
        headerBinder.bindHeader(this)
    }
}
