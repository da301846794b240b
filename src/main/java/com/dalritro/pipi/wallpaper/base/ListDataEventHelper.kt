/*
 * Reports each list item once, when the list comes to rest after scrolling. attach stores the host
 * and callback, then registers scrollListener on the host's RecyclerView. On SCROLL_STATE_IDLE,
 * reportVisibleItems walks the completely visible positions and asks the host for each id. It
 * fires eventCallback only for ids that are non-empty and not yet in exposedIds. exposedIds lasts
 * across scrolls and across detach, so ids are not reported again until clearExposedIds is called.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.RecyclerHost
import unnamed.StringCipher

class ListDataEventHelper {

    var host: RecyclerHost? = null

    /**
     * Ids that have already been reported, used to skip duplicates; contains is a linear scan.
     */
    var exposedIds: ArrayList<String> = java.util.ArrayList()

    /**
     * 有效事件回调
     */
    var eventCallback: (EventBean) -> Unit = {}

    @Keep
    data class EventBean(var beanId: String) {
        override fun toString(): String {
            return StringCipher.decrypt("") + beanId + ")"
        }
    }

    /**
     * 栏目滚动事件监听
     */
    var scrollListener: RecyclerView.OnScrollListener = object :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers a report, so items that pass by during a drag or fling
            // are never counted.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> reportVisibleItems()
            }
        }
    }

    /**
     * 绑定recycle列表监听
     */
    fun attach(host: RecyclerHost, function: (EventBean) -> Unit) {
        // Each call replaces the stored host and callback.
        this.host = host
        this.eventCallback = function
        this.host?.getListRecyclerView()?.addOnScrollListener(scrollListener)
    }

    fun detach() {
        // Only the listener is removed; host, callback and exposedIds are kept, so earlier ids
        // stay suppressed if attach is called again.
        this.host?.getListRecyclerView()?.removeOnScrollListener(scrollListener)
    }

    /**
     * 上报可见的列表数据
     */
    fun reportVisibleItems() {
        try {
            val layoutManager = this.host?.getListRecyclerView()?.layoutManager
            // GridLayoutManager extends LinearLayoutManager and passes this check; other layout
            // managers report nothing.
            if (layoutManager is LinearLayoutManager) {
                // Partly visible items are skipped until a later idle state shows them in full.
                // For example, if positions 3 to 6 are fully visible and the ids at 3 and 5 were
                // already sent, callbacks fire for 4 and 6 only.
                val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisbleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                for (index in firstVisibleItem..lastVisbleItem) {
                    // A missing host or a null id becomes "", which the check below rejects.
                    val currentId = this.host?.getVideoIdAt(index) ?: ""
                    if (!exposedIds.contains(currentId) && !TextUtils.isEmpty(currentId)) {
                        exposedIds.add(currentId)
                        eventCallback(EventBean(currentId))
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // The exception is only printed; ids added before the failure stay marked as reported.
            e.printStackTrace()
        }
    }


    /**
     * 清除上报过的event
     */
    fun clearExposedIds(){
        this.exposedIds.clear()
    }

}
