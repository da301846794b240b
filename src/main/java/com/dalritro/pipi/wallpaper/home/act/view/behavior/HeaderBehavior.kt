package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import unnamed.ScrollCallback

/**
 * Collapsing header of a CoordinatorLayout: moves up with the content's scroll, down to [setTopOffset]
 * (a negative offset), and back when the content is scrolled down at its top. With snapping, a stop
 * half-way settles the header to the nearer end.
 */
class HeaderBehavior(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    interface Callback {
        fun onExpanded()
        fun onOffsetChanged(third: Boolean, range: Int, offset: Int)
        fun onCollapsed()
    }

    private var topOffset = 0
    private var snapEnabled = false
    private var stateListener: Callback? = null
    private var dragListener: ScrollCallback.ErrorListener? = null
    private var header: View? = null

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    fun setSnapEnabled(enabled: Boolean) {
        snapEnabled = enabled
    }

    fun setOnHeaderStateListener(listener: Callback) {
        stateListener = listener
    }

    fun setOnDragListener(listener: ScrollCallback.ErrorListener) {
        dragListener = listener
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View,
        target: View, axes: Int, type: Int
    ): Boolean {
        header = child
        val vertical = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
        if (vertical) dragListener?.onDragStart()
        return vertical
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        // scrolling up: the header goes first
        if (dy > 0 && child.translationY > topOffset) {
            consumed[1] = moveBy(child, target, -dy)
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        // scrolling down with the content at its top: the header comes back
        if (dyUnconsumed < 0 && child.translationY < 0) {
            consumed[1] += moveBy(child, target, -dyUnconsumed)
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        if (snapEnabled && child.translationY < 0 && child.translationY > topOffset) {
            val end = if (child.translationY > topOffset / 2f) 0f else topOffset.toFloat()
            child.animate().translationY(end).withEndAction { notifyState(child) }.start()
        }
        dragListener?.onDragEnd()
    }

    /** moves the header by [delta] within [topOffset, 0]; returns the scroll it consumed (as dy) */
    private fun moveBy(child: View, target: View, delta: Int): Int {
        val old = child.translationY
        val new = (old + delta).coerceIn(topOffset.toFloat(), 0f)
        child.translationY = new
        dragListener?.onDragChanged(child, target, new, (delta - (new - old)))
        notifyState(child)
        return -(new - old).toInt()
    }

    private fun notifyState(child: View) {
        val offset = child.translationY.toInt()
        when (offset) {
            0 -> stateListener?.onExpanded()
            topOffset -> stateListener?.onCollapsed()
            else -> stateListener?.onOffsetChanged(offset > topOffset / 3, -topOffset, offset)
        }
    }

    /** puts the header back, expanded */
    fun reset() {
        header?.translationY = 0f
        header?.let { notifyState(it) }
        dragListener?.onReset()
    }
}
