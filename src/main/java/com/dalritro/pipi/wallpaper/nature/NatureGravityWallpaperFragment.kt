/*
 * Shows a paged two-column grid of gravity wallpapers, fetched through a HomePresenter that
 * answers via the GravityDataListener callbacks. Pull-to-refresh, the no-network panel and the
 * adapter's load-more trigger all call loadGravityPage, which requests the current page.
 * onGravityListLoaded or showError then updates the adapter, the load-more state and the page
 * counter. Tapping an item opens the preview with every item loaded so far and the tapped
 * position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.EventTracker
import unnamed.GravityDataListener
import unnamed.LoadMoreListener
import unnamed.NewUserGiftHelper
import unnamed.exchange

class NatureGravityWallpaperFragment : BaseFragment(), GravityDataListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper_nature
    }

    private val adapter = GravityAdapter()

    private var presenter = HomePresenter()

    /**
     * Next page to request, starting at 1. Refresh sets it back to 1, and only a non-empty page
     * moves it forward, so after an empty or failed page the same number is requested again.
     */
    private var page: Int = 1

    /**
     * Turns each received page into the list given to the adapter, and is reset before a first
     * page is built.
     */
    private var listDataHelper = ListDataHelper()

    override fun setupViews() {
        presenter.attachHomeView(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager = GridLayoutManager(context, 2)
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView4D))
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling stops, so the report fires once per scroll gesture
                // rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.report("".exchange(), EventTracker.buildParams("".exchange(), "".exchange(), action = "".exchange()))
                    val layoutManager2 = requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                    //滚动到底部
                    if (layoutManager2.findLastCompletelyVisibleItemPosition() == layoutManager2.itemCount- 1){
                        // Reports only when the last item is fully visible and load-more is
                        // already marked End, which happens after an empty page.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End ){
                            // 已经加载完毕
                            EventTracker.report("".exchange(), EventTracker.buildParams("".exchange(), "".exchange(), "".exchange(), "".exchange()))
                        }
                    }
                }
            }
        })

        //设置上拉监听
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(context?.applicationContext!!, getCacheKey())
        // Starts loading the next page when the list is within 3 items of its end, instead of
        // waiting for the last item.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadGravityPage()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        // Retries the same page, since showError leaves page unchanged.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadGravityPage()
        }
    }

    override fun setupRefresh() {
        // Passes the adapter's whole current data and the tapped index, so the preview can move
        // across everything loaded so far.
        adapter.setOnItemClickListener { adapter, view, i ->
            val items = this@NatureGravityWallpaperFragment.adapter.data as ArrayList<GravityBean>
            GravityPreviewActivity.launcher.launch(requireContext(), GravityBeanList().apply {
                position = i
                listData = items
            })
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setOnRefreshListener {
            // Reset before loading so the result replaces the list instead of being appended.
            page = 1
            loadGravityPage()
        }
    }

    override fun onGravityListLoaded(list: ArrayList<GravityBean>) {
        finishRefreshing()
        // Page 1 replaces the data and later pages append. For example, a refresh loads page 1 and
        // page becomes 2; the next load-more appends page 2 and page becomes 3.
        if (page == 1) {
            listDataHelper.reset()
            adapter.setNewData(
                listDataHelper.buildAdList(list) { item, adView ->
                    listDataHelper.bindItem(item, adView)
                }
            )
        } else {
            adapter.addData(
                listDataHelper.buildAdList(list) { item, adView ->
                    listDataHelper.bindItem(item, adView)
                }
            )
        }
        // An empty page marks load-more as ended and leaves page where it is.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network panel, including one shown by an earlier
        // first-page error.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun showError(code: Int) {
        finishRefreshing()
        // Only a first-page failure shows the no-network panel. A failure while loading more
        // clears the loading state and keeps the items already shown.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun loadGravityPage() {
        // Always requests the current page; callers reset page first when they want a fresh list.
        presenter.requestGravityList(page)
    }

    private fun getCacheKey(): String {
        return "".exchange()
    }

    private fun getFallbackText(): String {
        return "".exchange()
    }

    private fun finishRefreshing() {
        // requireView throws once the view is gone, for example if a response arrives after the
        // view was destroyed; runCatching absorbs that here.
        runCatching {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
