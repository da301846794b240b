/*
 * Shows a paged two-column grid of search results with pull-to-refresh, load-more and a no-network
 * view, fetching pages through HomePresenter. postData asks for the page held in `page` with a
 * page size of 20, then passes the result to onExecListData or a failure to onLoadError. A
 * pull-to-refresh or a tap on the no-network view resets `page` to 1 and reloads, while load-more
 * keeps the current page and appends. `page` and `adapter` are shared by every path, and `adapter`
 * must be created in initAdapter before any other method touches it.
 */
package com.dalritro.pipi.wallpaper.home.fragment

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
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.NewUserGiftHelper
import unnamed.RefreshEvent3
import unnamed.StringCipher

class InteractSelectionFragment : BaseFragment {

    constructor() {}
    /**
     * Stores the category passed in, while the no-argument constructor leaves `category` null.
     */
    constructor(categoryBean: CategoryBean) {
        category = categoryBean
    }

    private var category: CategoryBean? = null
    /**
     * Any access before initAdapter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InteractSelectionListAdapter
    var presenter: HomePresenter = HomePresenter()
    /**
     * This is the 1-based number of the next page to request, and it only goes up after a
     * non-empty page arrives.
     */
    var page = 1
    /**
     * Passes fetched beans through `process`, which hands each bean a type stored as
     * `coverAdType`. It is cleared when page 1 loads so a refresh starts over.
     */
    private val dataHelper = ListDataHelper()

    private fun onRefreshListener(bean: RefreshEvent3) {
        resetPageAndLoad()
    }

    /**
     * Setting `page` to 1 first makes onExecListData replace the list instead of appending to it.
     */
    private fun resetPageAndLoad() {
        page = 1
        postData()
    }

    private fun onNoNetClick(view: View) {
        resetPageAndLoad()
    }

    private fun getRequestTag(): String = StringCipher.decrypt("")

    /**
     * The adapter shows this view only while its data is empty.
     */
    private fun showEmptyView() {
        val inflater = LayoutInflater.from(requireContext())
        val emptyView = inflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
        val tvText = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
        tvText.text = StringCipher.decrypt("")
        adapter.setEmptyView(emptyView)
    }

    /**
     * Exceptions are swallowed because requireView throws IllegalStateException once the
     * fragment's view is gone.
     */
    private fun finishRefresh4() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    /**
     * For example, page 1 with 20 items replaces the list, `page` becomes 2, and load-more
     * completes. A later page 2 with 0 items appends nothing, ends load-more, and `page` stays 2.
     */
    fun onExecListData(list: ArrayList<BaseBean>) {
        finishRefresh4()
        if (page == 1) {
            if (list.isEmpty()) showEmptyView()
            dataHelper.clear()
            val adList = dataHelper.process(list) { bean, type -> bean.coverAdType = type }
            adapter.setList(adList)
        } else {
            val adList = dataHelper.process(list) { bean, type -> bean.coverAdType = type }
            adapter.addData(adList)
        }
        // Only an empty page counts as the end, so a short non-empty page still raises `page` and
        // keeps load-more on.
        if (list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view.
        view?.findViewById<View>(R.id.clNoNetRoot)?.visibility = View.GONE
    }

    /**
     * `page` is left unchanged, so a retry asks for the same page. The tracking event below is
     * sent even when the view updates fail.
     */
    fun onLoadError() {
        try {
            finishRefresh4()
            // A first-page failure shows the no-network view, and a later page just completes
            // load-more so scrolling can retry.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The first lambda handles failure and the trailing one gets the list.
     */
    override fun postData() {
        presenter.requestSearchResults(
            page,
            20,
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            { onLoadError() }
        ) { list ->
            onExecListData(list)
        }
    }

    override fun initAdapter() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule.loadMoreView =
            LoadMoreListener(
                requireContext(),
                getRequestTag()
            )
        // This matches the page size of 20 used in postData.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    override fun initRecyclerView() {
        // The scroll listener casts this manager to GridLayoutManager, so swapping it for another
        // type breaks that cast.
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact_selection
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    override fun setAdapterListeners() {
        super.setAdapterListeners()
        // Load-more goes through reloadData, which keeps `page`, so results are appended.
        adapter.loadMoreModule.setOnLoadMoreListener { reloadData() }
        adapter.setOnItemClickListener { _, _, pos ->
            adapter.openPreview(pos)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener { onNoNetClick(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener { onRefreshListener(it) }
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById(R.id.rcvList))
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking only runs once scrolling stops and the list holds data.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            null,
                            StringCipher.decrypt(""),
                            StringCipher.decrypt("")
                        )
                    )
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager
                    val staggeredGridLayoutManager = layoutManager as GridLayoutManager
                    // This is -1 when no item is fully visible, so the end-of-list check below
                    // then fails.
                    val findLastVisibleItemPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPosition()
                    // Scrolled to the last item and no more pages are left
                    if (findLastVisibleItemPositions == staggeredGridLayoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                StringCipher.decrypt("")
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Unlike resetPageAndLoad, this keeps `page`.
     */
    private fun reloadData() {
        postData()
    }
}
