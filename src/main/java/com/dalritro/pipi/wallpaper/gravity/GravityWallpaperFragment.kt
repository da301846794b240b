/*
 * Shows a paged, two-column grid of gravity wallpapers with pull-to-refresh, load-more and a
 * tap-to-preview action. Page requests go through HomePresenter, which reports back through the
 * GravityDataListener callbacks onGravityListLoaded or showError. The mutable page counter ties
 * these together: refresh resets it to 1, the load callback replaces the list on page 1 and
 * appends otherwise, and only a non-empty result advances it. Analytics events are sent on item
 * taps, load errors and when scrolling stops at the end of a fully loaded list.
 */
package com.dalritro.pipi.wallpaper.gravity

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
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.EventTracker
import unnamed.GravityDataListener
import unnamed.LoadMoreListener
import unnamed.NewUserGiftHelper
import unnamed.StringCipher

class GravityWallpaperFragment : BaseFragment(), GravityDataListener {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Page number the next request asks for; it starts at 1 and only onGravityListLoaded advances
     * it.
     */
    private var page = 1
    private val listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper

    override fun initViews() {
        presenter.attachHomeView(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager = GridLayoutManager(context, 2)

        adapter.loadMoreModule.loadMoreView = LoadMoreListener(context?.applicationContext!!, getLoadMoreTag())
        // The adapter's load-more module starts fetching the next page when the list is within 3
        // items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter

        // The no-network overlay doubles as a retry button and requests the current page again.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    private fun getLoadMoreTag(): String = StringCipher.encode("")

    override fun loadData() {
        presenter.requestGravityList(page)
    }

    override fun initListeners() {
        // The tracking call sits in a try block, so a failing lookup or tracker still lets the
        // preview open.
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data
            try {
                val item = list[position]
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        id = item.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GravityPreviewActivity.launch(
                requireContext(),
                GravityBeanList().apply {
                    this.position = position
                    // A new ArrayList is passed, so the preview gets a snapshot of the adapter's
                    // rows rather than the live list.
                    this.listData = ArrayList(list)
                }
            )
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setOnRefreshListener {
            // Resetting page before loading makes onGravityListLoaded replace the grid instead of
            // appending to it.
            page = 1
            loadData()
        }
    }

    override fun onGravityListLoaded(list: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            // The helper is reset before a first page is wrapped, so nothing carried over from
            // earlier pages affects the new list.
            listDataHelper.reset()
            adapter.setList(listDataHelper.wrapList(list) { item, type ->
                listDataHelper.applyAdType(item, type)
            })
        } else {
            adapter.addData(listDataHelper.wrapList(list) { item, type ->
                listDataHelper.applyAdType(item, type)
            })
        }
        // An empty result marks the end of the list. On page 1 this also leaves the grid empty. A
        // non-empty result moves page forward, so after page 1 loads, the next load-more requests
        // page 2.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network overlay, including one shown by an earlier
        // first-page error.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun showError(type: Int) {
        finishRefreshing()
        // Only a first-page failure shows the overlay. A failed later page just completes
        // load-more, and page stays unchanged, so the next attempt requests the same page.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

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

    override fun setupScrollListener() {
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById(R.id.recyclerView4D))
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCipher.encode(""),
                        EventTracker.buildParams(
                            StringCipher.encode(""),
                            StringCipher.encode(""),
                            action = StringCipher.encode(""),
                            label = StringCipher.encode("")
                        )
                    )
                    val gridLayoutManager =
                        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                    val lastCompletelyVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = gridLayoutManager.itemCount
                    // This test matches only when the final item is fully on screen. For example,
                    // with 40 items, it needs position 39 to be the last completely visible one.
                    if (lastCompletelyVisiblePosition == totalItemCount - 1) {
                        // The extra event fires only once loadMoreEnd has been reached, meaning
                        // the user scrolled past every available item.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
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
            }
        })
    }

    private fun finishRefreshing() {
        // Exceptions are swallowed because requireView throws when the view is gone, and a late
        // callback must not crash.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)?.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getPageTag(): String = StringCipher.encode("")

    override fun refreshView() {
        super.refreshView()
        // Redraws every row, since the base refresh does not touch this adapter's items.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
