/*
 * Shows a two-column grid of landing items that HomePresenter loads page by page, with
 * pull-to-refresh, load-more and an error panel. requestData asks the presenter for the current
 * page, and the presenter answers through onLandingListLoaded or showError. The `page` counter is
 * shared by the refresh, retry and load-more paths. Page 1 replaces the list, later pages append,
 * and the counter only advances when a page returns items. Tapping an item sends the whole loaded
 * list and the tapped position to LandingPreviewActivity.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.EventTracker
import unnamed.LandingListView
import unnamed.LoadMoreListener
import unnamed.NewUserGiftHelper
import unnamed.PageLauncher
import unnamed.StringCipher

open class LandingItemFragment : BaseFragment, LandingListView {

    /**
     * Kept public and mutable; initPresenter attaches this fragment to it as the list view, so its
     * results come back through the LandingListView callbacks below.
     */
    var presenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Next page to request, starting at 1; pull-to-refresh resets it and only a non-empty result
     * advances it.
     */
    var page = 1
    /**
     * Reused for every item tap; it is refilled with the current data and position before being
     * passed to the preview screen.
     */
    private var beanList = LandingBeanList()
    /**
     * Builds the adapter rows from each loaded page and records an ad type per bean; it is reset
     * whenever page 1 arrives so later pages do not carry over state from the previous list.
     */
    private val dataHelper = ListDataHelper()
    /**
     * Stays null when the no-argument constructor is used, and is passed to the preview activity
     * as is.
     */
    private var category: CategoryBean? = null

    constructor() : super()

    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean
    }

    override fun getLayoutId(): Int = R.layout.fragment_landing_item_layout

    override fun onResume() {
        super.onResume()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                action = StringCipher.encode("")
            )
        )
    }

    override fun initPresenter() {
        presenter.attachLandingListView(this)
        // The load-more footer view is built from the context and the page source, so this needs
        // an attached fragment.
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getPageSource())
        // Load-more is triggered while the list is still 2 items from its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getPageSource() = StringCipher.encode("")

    override fun onRefreshData() {
        super.onRefreshData()
        adapter?.notifyDataSetChanged()
    }


    /**
     * Example: page=1 with 10 items replaces the list, page becomes 2 and load-more completes; a
     * later empty page appends nothing, ends load-more and leaves page at 2.
     */
    override fun onLandingListLoaded(list: ArrayList<LandingBean>) {
        finishRefreshing()
        if (page == 1) {
            // The empty view is only set for a first page with no items; an empty later page just
            // ends load-more.
            if (list.size == 0) showEmptyView()
            dataHelper.reset()
            adapter.setList(dataHelper.buildListData(list) { bean, type ->
                dataHelper.recordAdType(bean, type)
            })
        } else {
            adapter.addData(dataHelper.buildListData(list) { bean, type ->
                dataHelper.recordAdType(bean, type)
            })
        }
        if (list.size == 0) adapter.loadMoreModule.loadMoreEnd() else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network panel, so a retry from that panel clears it.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun requestData() {
        // Sends the current `page`. Because errors never change it, a retry asks for the same page
        // again.
        presenter.requestLandingBySearch(StringCipher.encode(""), page)
    }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * requireView throws once the view is gone, so a late presenter callback would otherwise
     * crash. That exception is swallowed here.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun showEmptyView() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
            StringCipher.encode("")

        adapter.setEmptyView(view)
    }

    // Adds a clickable header when the category asks for a default entry
    private fun addDefaultHeader() {
        if (category != null) {
            if (category?.defaultShow!!) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_landing_item_default_head, null)
                view.setOnClickListener {
                    PageLauncher.launch(requireContext(), EventHelper().apply {
                        fromPage = StringCipher.encode("")
                    })
                }
                adapter.addHeaderView(view)
            }
        }
    }

    override fun showError(code: Int) {
        try {
            finishRefreshing()
            // A failed first page has no list to fall back on, so the full no-network panel is
            // shown. A failed later page only resets the load-more footer so scrolling can try
            // that page again.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else adapter.loadMoreModule.loadMoreComplete()
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Retries with the current page, which is still 1 when the first load failed.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            requestData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setOnRefreshListener {
                // Resetting to 1 makes onLandingListLoaded replace the list and reset dataHelper
                // instead of appending.
                page = 1
                requestData()
            }
    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()
        // Asks for `page`, which onLandingListLoaded has already moved past the last loaded page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<LandingBean>
            // beanList is shared across taps, so it is overwritten each time just before the
            // activity is started.
            beanList.position = position
            beanList.listData = list
            try {
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        contentId = list[position].id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Skipped when the fragment is detached, so a late click cannot start the preview.
            activity?.let {
                LandingPreviewActivity.start(
                    it,
                    beanList,
                    category
                )
            }
        }

        NewUserGiftHelper.bindRecyclerView(requireView().findViewById(R.id.recyclerViewLandingItem))

        // Reports when scrolling stops, and again when the end of the list has been reached
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the settled state is reported, not each drag or fling step, and only
                    // when the list has data.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!adapter.data.isEmpty()) {
                            EventTracker.track(
                                StringCipher.encode(""),
                                EventTracker.buildParams(
                                    StringCipher.encode(""),
                                    StringCipher.encode(""),
                                    action = StringCipher.encode(""),
                                    state = StringCipher.encode("")
                                )
                            )
                            val layoutManager =
                                requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager as GridLayoutManager
                            // Returns -1 when no row is completely visible. Since the data is
                            // non-empty, itemCount is at least 1 here, so that case never matches
                            // the end check.
                            val lastVisibleItemPosition =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            // itemCount counts every item the adapter exposes to the layout
                            // manager, so this holds only when the very last laid-out row is fully
                            // on screen.
                            if (lastVisibleItemPosition == layoutManager.itemCount - 1)
                                // The end event fires only after an empty page has set load-more
                                // to End. While more pages may follow, reaching the bottom only
                                // starts load-more.
                                if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End)
                                    EventTracker.track(
                                        StringCipher.encode(""),
                                        EventTracker.buildParams(
                                            StringCipher.encode(""),
                                            StringCipher.encode(""),
                                            StringCipher.encode(""),
                                            StringCipher.encode(""),
                                            StringCipher.encode("")
                                        )
                                    )
                        }
                    }

                }
            })
    }
}
