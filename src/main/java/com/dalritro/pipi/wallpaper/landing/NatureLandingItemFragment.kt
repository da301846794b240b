/*
 * Shows one category's landing wallpapers in a two-column grid with pull-to-refresh and paged
 * load-more. loadData asks HomePresenter for the current page of the category, and the presenter
 * answers through onLandingListLoaded or showError. Both callbacks stop the refresh spinner and
 * then update the adapter, the page counter and the no-network view. Pull-to-refresh resets page
 * to 1, and load-more requests whatever page is current. Clicking an item opens
 * LandingPreviewActivity with the adapter's list and the clicked position, and several lifecycle
 * and scroll points send tracking events.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.LandingListView
import unnamed.LoadMoreListener
import unnamed.NewUserGiftHelper

class NatureLandingItemFragment : BaseFragment, LandingListView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    private var presenter: HomePresenter = HomePresenter()
    private var adapter: LandingItemFragmenAdapter = LandingItemFragmenAdapter()
    /**
     * Next page to request; while it is 1, the reply replaces the grid instead of being appended
     * to it.
     */
    var page: Int = 1
    /**
     * A single object reused for every click; each click overwrites its position and list before
     * passing it to the preview screen.
     */
    private var beanList: LandingBeanList = LandingBeanList()
    /**
     * Stays null when the no-argument constructor is used, and then the !! in loadData throws.
     */
    private var category: CategoryBean? = null

    constructor() : super()
    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean
    }

    override fun initViews() {
        findCachedView(R.id.recyclerViewLandingItem).let { (it as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2) }
        findCachedView(R.id.recyclerViewLandingItem).let { (it as RecyclerView).adapter = adapter }
        findCachedView(R.id.refreshLandingItem).let { (it as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext())) }
    }


    /**
     * Any exception is swallowed, including a failed cast when the refresh layout cannot be found,
     * so a reply that arrives with no view does not throw.
     */
    private fun finishRefresh6() {
        //刷新加载结束
        try {
            (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        unnamed.EventTracker.track(unnamed.StringCipher.encode(""), unnamed.EventTracker.createEvent(unnamed.StringCipher.encode(""), unnamed.StringCipher.encode(""), null, unnamed.StringCipher.encode("")))
    }

    override fun setListeners() {
        super.setListeners()
        (findCachedView(R.id.clNoNetRoot))?.setOnClickListener { loadData() }
        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // Starting again from page 1 makes the next reply replace the current items.
            page = 1
            loadData()
        }
    }

    override fun bindScrollListener() {
        super.bindScrollListener()
        // onLandingListLoaded has already advanced page after the last non-empty reply, so
        // load-more fetches the following page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            val listArrayList = quickAdapter.data as ArrayList<LandingBean>
            beanList.position = position
            beanList.listData = listArrayList
            unnamed.EventTracker.track(unnamed.StringCipher.encode(""), unnamed.EventTracker.createEvent(unnamed.StringCipher.encode(""), unnamed.StringCipher.encode(""), unnamed.StringCipher.encode(""), unnamed.StringCipher.encode("")))
            // The preview receives the adapter's data list itself, together with the clicked
            // index.
            activity?.let { LandingPreviewActivity.start(it, beanList, category) }
        }
        NewUserGiftHelper.bindRecyclerView(findCachedView(R.id.recyclerViewLandingItem) as RecyclerView)
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking fires only after scrolling stops with at least one item loaded. A
                // second event fires when the last item is completely visible and load-more has
                // already reached its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    unnamed.EventTracker.track(unnamed.StringCipher.encode(""), unnamed.EventTracker.createEvent(unnamed.StringCipher.encode(""), unnamed.StringCipher.encode(""), null, unnamed.StringCipher.encode("")))
                    val layoutManager =
                        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager as GridLayoutManager
                    val lastItemPosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = layoutManager.itemCount
                    if (lastItemPosition == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End) {
                        unnamed.EventTracker.track(unnamed.StringCipher.encode(""), unnamed.EventTracker.createEvent(unnamed.StringCipher.encode(""), unnamed.StringCipher.encode(""), unnamed.StringCipher.encode(""), unnamed.StringCipher.encode("")))
                    }
                }
            }
        })
    }

    override fun initAdapter() {
        presenter.attachLandingListView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getDefaultKey())
        // Load-more starts when scrolling comes within two items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * Throws if category is null; the call uses the category's code and the current page.
     */
    override fun loadData() {
        (presenter).requestLandingBySearch(category?.code!!, page)
    }

    override fun onLandingListLoaded(landingIndexList: ArrayList<LandingBean>) {
        finishRefresh6()
        // Example: the first reply, with 20 items, replaces the grid and moves page to 2. The next
        // reply is appended, and an empty page 3 ends load-more while page stays at 3.
        if (page == 1) {
            adapter.setNewData(landingIndexList)
        } else {
            adapter.addData(landingIndexList)
        }

        if (landingIndexList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        findCachedView(R.id.clNoNetRoot)?.visibility = View.GONE
    }

    override fun showError(code: Int) {
        finishRefresh6()
        // A first-page failure shows the no-network view, and clicking it reloads. On a later page
        // the failure only completes load-more, so page is unchanged and the same page is
        // requested again.
        if (page == 1) {
            findCachedView(R.id.clNoNetRoot)?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun getDefaultKey(): String {
        return unnamed.StringCipher.encode("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? {
        // Only a successful lookup is cached; a missing view or id returns null without storing
        // anything, and onDestroyView empties the cache.
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }
}
