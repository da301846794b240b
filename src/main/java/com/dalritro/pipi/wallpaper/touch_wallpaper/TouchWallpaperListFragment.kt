/*
 * Shows touch wallpapers in a two-column paged grid with pull-to-refresh and load-more, and opens
 * a detail screen when an item is tapped. loadPage asks the presenter for one page of 20 results.
 * Its success callback filters the results and passes them to onDataLoaded, and its failure
 * callback goes to onLoadFailed. The page counter links these paths: page 1 replaces the list, and
 * each non-empty result moves the counter on so the next load-more asks for the following page.
 * Scrolling, clicks and failures also send events through EventTracker.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.NewUserGiftHelper
import unnamed.RefreshEvent3
import unnamed.StringCipher

class TouchWallpaperListFragment : BaseFragment() {

    private val presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty result, so an empty or
     * failed load asks for the same page again.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_touch_wallpaper_list
    }

    override fun initView() {
        // Two cells per row. The scroll listener casts the layout manager back to this
        // GridLayoutManager.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter

        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
    }

    override fun bindEvents() {
        super.bindEvents()
        NewUserGiftHelper.bindRecyclerView(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a scroll that has come to rest is reported, not each intermediate state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        eventName = StringCipher.decrypt(""),
                        event = EventTracker.createEvent(
                            eventType = StringCipher.decrypt(""),
                            eventPage = StringCipher.decrypt(""),
                            eventPosition = StringCipher.decrypt(""),
                            eventValue = StringCipher.decrypt("")
                        )
                    )
                    // The view can be gone by the time this callback runs, so the method stops
                    // before reading its layout manager.
                    if (rcvList == null) {
                        return
                    }
                    val layoutManager = rcvList.layoutManager as GridLayoutManager
                    // Reached the last item and there is nothing more to load
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                eventName = StringCipher.decrypt(""),
                                event = EventTracker.createEvent(
                                    eventType = StringCipher.decrypt(""),
                                    eventPage = StringCipher.decrypt(""),
                                    eventModule = StringCipher.decrypt(""),
                                    eventPosition = StringCipher.decrypt(""),
                                    eventValue = StringCipher.decrypt("")
                                )
                            )
                        }
                    }
                }
            }
        })
        // Tapping the no-network view retries the current page.
        clNoNetRoot.setOnClickListener {
            loadPage()
        }
        refreshView.setOnRefreshListener { refreshLayout: RefreshEvent3 ->
            page = 1
            loadPage()
        }
    }

    override fun initLoadMore() {
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(
            requireContext(),
            getEmptyMessage()
        )
        // Load-more fires when the user is within 2 items of the end, so the next page starts
        // loading before the bottom is reached.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as TouchWallpaperBean
            // Any exception from building or sending the event, such as from converting the id, is
            // printed and swallowed, so the detail screen still opens.
            try {
                EventTracker.track(
                    eventName = StringCipher.decrypt(""),
                    event = EventTracker.createEvent(
                        eventType = StringCipher.decrypt(""),
                        eventPage = StringCipher.decrypt(""),
                        eventModule = StringCipher.decrypt(""),
                        eventPosition = StringCipher.decrypt(""),
                        eventValue = StringCipher.decrypt(""),
                        id = data.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            TouchWallpaperDetailAct.start(
                requireContext(),
                data,
                pageTag = PageTag.TOUCH_WALLPAPER_TAB
            )
        }
        // Each load-more requests whatever page onDataLoaded last moved the counter to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }
    }

    override fun loadPage() {
        presenter.requestSearchResults(
            page, 20, StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            {
                onLoadFailed()
            }, {
                val list = arrayListOf<TouchWallpaperBean>()
                // Items that are not TouchWallpaperBean are dropped, so the list can be shorter
                // than the 20 requested.
                it.forEach {
                    if (it is TouchWallpaperBean) {
                        list.add(it)
                    }
                }
                onDataLoaded(list)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onDataLoaded(list: ArrayList<TouchWallpaperBean>) {
        finishRefreshing()
        // Example: the first load (page 1) returns 20 items, which replace the data, and page
        // moves to 2. If page 3 later comes back empty, nothing is appended, loadMoreEnd is called
        // and page stays at 3.
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // A success hides the no-network view that an earlier failed first page may have shown.
        clNoNetRoot?.visibility = View.GONE
    }

    fun onLoadFailed() {
        EventTracker.track(
            eventName = StringCipher.decrypt(""),
            event = EventTracker.createEvent(
                eventType = StringCipher.decrypt(""),
                eventPage = StringCipher.decrypt(""),
                eventModule = StringCipher.decrypt(""),
                eventPosition = StringCipher.decrypt(""),
                eventValue = StringCipher.decrypt("")
            )
        )
        finishRefreshing()
        // A failed first page has no list to fall back on, so the retry view is shown. A failed
        // later page only resets load-more to complete and leaves page unchanged, so the next
        // scroll asks for that page again.
        if (page == 1) {
            clNoNetRoot?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun finishRefreshing() {
        // The ?. skips this when the refresh view is already gone and a network callback arrives
        // late.
        refreshView?.finishRefresh()
    }

    private fun getEmptyMessage(): String {
        return StringCipher.decrypt("")
    }
}
