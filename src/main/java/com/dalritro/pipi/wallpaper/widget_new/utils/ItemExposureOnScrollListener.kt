/*
 * Reports each distinct item of a RecyclerView with a LinearLayoutManager once, when it first
 * becomes fully visible. Every scroll event, or a call to scheduleRefresh, walks the visible
 * position range. It skips positions at or beyond getExposureLimit and those not fully on screen,
 * and asks the subclass for the item at each remaining position. onItemPositionChecked fires for
 * every such position. onItemExposed fires only for a successful, non-null item not seen before,
 * which is then remembered until resetExposure clears the set.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.HashSet

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    /**
     * Deduplication uses T's equals/hashCode, so two positions mapping to equal items are reported
     * once.
     */
    private val exposedItems = HashSet<T>()

    // An item counts as exposed only when its full height is visible on screen
    private fun isItemExposed(
        position: Int,
        rv: RecyclerView,
        layoutManager: LinearLayoutManager
    ): Boolean {
        val child = layoutManager.findViewByPosition(position) ?: return false
        val rect = Rect()
        val result = child.getGlobalVisibleRect(rect)

        // getGlobalVisibleRect clips to the visible area: a 200px-tall child showing only 150px
        // gives a rect height of 150, so it doesn't count.
        return (result && rect.bottom - rect.top >= child.height)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshExposure(recyclerView)
    }

    private fun refreshExposure(rv: RecyclerView) {
        // With any other layout manager the check does nothing.
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
        val firstItemPos = layoutManager.findFirstVisibleItemPosition()
        val lastItemPos = layoutManager.findLastVisibleItemPosition()

        IntRange(firstItemPos, lastItemPos)
            .asSequence()
            .filter { it < getExposureLimit() }
            .filter { isItemExposed(it, rv, layoutManager) }
            .forEach { position ->
                val item = getExposureItem(position)
                val success = item.first
                onItemPositionChecked(position)

                if (!success) return@forEach
                val exposureItem = item.second ?: return@forEach
                if (exposedItems.contains(exposureItem)) return@forEach
                onItemExposed(position, exposureItem)
                exposedItems.add(exposureItem)
            }

    }

    open fun onItemPositionChecked(position: Int) {

    }

    fun resetExposure() {
        exposedItems.clear()
    }

    fun scheduleRefresh(rv: RecyclerView) {
        // Lets callers re-check exposure after data or layout changes, when no scroll event
        // arrives, by running the check a little later on the view's message queue rather than
        // immediately.
        rv.postDelayed({ refreshExposure(rv) }, 16L)
    }

    abstract fun getExposureLimit(): Int
    abstract fun getExposureItem(position: Int): Pair<Boolean, T?>
    abstract fun onItemExposed(position: Int, item: T)
}
