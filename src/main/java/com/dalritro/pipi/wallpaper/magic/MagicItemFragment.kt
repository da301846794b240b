/*
 * Shows a two-column, pull-to-refresh grid of magic items that HomePresenter loads page by page
 * and reports back through the MagicListCallback methods onMagicListReady and showError. The page
 * field drives the flow: the first request and every refresh use page 1 and replace the list,
 * later load-more requests append, and page only advances when a response holds items. initData
 * attaches this fragment to the presenter as the receiver of those callbacks, and onDestroyView
 * clears the presenter's magicView. Taps open MagicPreviewActicity with the tapped item and the
 * category, and clicks, scroll stops, errors and reaching the end are sent to EventTracker.
 */
package com.dalritro.pipi.wallpaper.magic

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
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.MagicListCallback
import unnamed.NewUserGiftHelper
import unnamed.StringCipher

open class MagicItemFragment : BaseFragment, MagicListCallback {
    constructor() : super()

    /**
     * Fragments made through the no-argument constructor keep category null, so the preview screen
     * is then launched with a null category.
     */
    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean

    }

    var presenter: HomePresenter = HomePresenter()

    /**
     * Next page to request, starting at 1; it stays put after an empty or failed response, so a
     * retry asks for the same page.
     */
    var page = 1

    private val adapter = MagicAdapter()
    private val dataHelper = ListDataHelper()
    private var category: CategoryBean? = null

    override fun initAdapterListeners() {
        super.initAdapterListeners()
        // The position indexes adapter.data directly and the item is cast to MagicBean; its id
        // goes into the click event before the preview screen opens.
        adapter.setOnItemClickListener { adapter, view, position ->
            var data: MagicBean = adapter.data[position] as MagicBean

            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    id = data.id
                )
            )
            MagicPreviewActicity.launcher.launch(requireContext(), data, category)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun initData() {
        presenter.attachMagicView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), getPageTag())
        // The load-more module starts the next request once the list is within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun refreshView() {
        super.refreshView()
        adapter.notifyDataSetChanged()
    }

    override fun onMagicListReady(list: ArrayList<MagicBean>) {
        hideRefreshing()
        // Page 1 means a first load or a pull-to-refresh, so the helper is reset and the adapter's
        // list is replaced; any later page is appended. Both paths pass the items through
        // dataHelper.buildList with bindAd.
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.buildList(list, dataHelper::bindAd))
        } else {
            adapter.addData(dataHelper.buildList(list, dataHelper::bindAd))
        }
        // An empty page marks the end and leaves page unchanged; otherwise page moves on, for
        // example from 3 to 4, so the next load-more asks for page 4.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network panel, including one triggered by tapping
        // that panel.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    private fun hideRefreshing() {
        // requireView throws when the fragment has no view, and that exception is swallowed here
        // so a callback arriving after the view is gone does not crash.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun showError(i: Int) {
        hideRefreshing()
        // A failure on the first page leaves nothing to show, so the no-network panel appears; a
        // failure on a later page only ends the loading state, so load-more can fire again for the
        // same page.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
                View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }
    private fun getPageTag() :String{
        return StringCipher.decrypt("");
    }
    override fun initListeners() {
        super.initListeners()

        NewUserGiftHelper.bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))
        // Track scroll stops, and reaching the bottom once no more data can be loaded
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringCipher.decrypt(""),
                            EventTracker.copy(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                action = StringCipher.decrypt(""),
                                label = StringCipher.decrypt("")
                            )
                        )
                        // The parameter is shadowed by a fresh lookup, and the listener returns
                        // early if the fragment's view is already gone.
                        var recyclerView =
                            view?.findViewById<RecyclerView>(R.id.recyclerViewMagic)
                                ?: return
                        var layoutManager = recyclerView.layoutManager as GridLayoutManager
                        // Both conditions must hold: with 20 items, position 19 fully visible and
                        // status End, the end-of-list event fires; at End with only position 18
                        // fully visible it does not.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringCipher.decrypt(""),
                                EventTracker.copy(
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
        // Retries with the current page, which is still 1 after a first-page failure.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setOnRefreshListener {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                page = 1
                loadData()
            }
    }

    override fun loadData() {
        presenter.requestMagicByTag(page, StringCipher.decrypt(""))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.magicView = null
    }

}
