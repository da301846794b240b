package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Content below a collapsing header ([setHeaderId]): it follows the header's bottom and is as tall as the
 * space left when the header is collapsed to [setHeaderHeight].
 */
class ContentBehavior(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private var headerId = View.NO_ID
    private var headerHeight = 0

    fun setHeaderId(id: Int) {
        headerId = id
    }

    fun setHeaderHeight(height: Int) {
        headerHeight = height
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency.id == headerId

    override fun onMeasureChild(
        parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - headerHeight
        child.measure(
            parentWidthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(height.coerceAtLeast(0), View.MeasureSpec.EXACTLY)
        )
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        val header = parent.findViewById<View>(headerId) ?: return true
        child.translationY = header.bottom + header.translationY - child.top
        return true
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.translationY = dependency.bottom + dependency.translationY - child.top
        return true
    }
}
