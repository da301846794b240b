/*
 * Shows wallpaper search results in a two-column grid, one page at a time. A call to search stores
 * the keyword, resets the page to 1 and calls loadData, which asks WallpaperSearchRepository for
 * that page. The repository answers through the SearchView callbacks showWallpapers or showError.
 * The first page replaces the list and later pages are appended; the page counter moves on only
 * when a full page arrives. The fragment is registered on EventBus from onInitData until
 * onDestroy, so WallPaperStatusEvent can update the like and collect counts of items already
 * shown.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailCallback
import unnamed.EventTracker
import unnamed.LoadMoreListener
import unnamed.PageLoadEvent
import unnamed.SearchView
import unnamed.StringCipher
import unnamed.WallPaperStatusEvent
import unnamed.WallpaperSearchRepository

/**
 * 搜索结果页
 */
class WallpaperList4SearchFragment : BaseFragment(), SearchView {

    /**
     * Initial list handed to the adapter; setNewInstance and addData in showWallpapers then change
     * what the adapter holds.
     */
    var wallpapers = ArrayList<WallPaperBean>()
    var presenter: WallpaperSearchRepository? = null
    var adapter: WallPaperListAdapter? = null
    /**
     * Next page to request, starting at 1. Only search resets it, and only a full page in
     * showWallpapers increments it.
     */
    var page = 1
    /**
     * Used three ways: as the request size, as the load-more preload threshold, and as the test
     * for whether more pages may exist.
     */
    private val pageSize = 10
    var keyword = ""
    var dataHelper = ListDataHelper()
    /**
     * Read by the adapter constructor in onInitData, so withSourceType must run before that. Each
     * request, PageLoadEvent and detail opening reads the current value.
     */
    var sourceType = 0

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_search_result

    override fun onInitData() {
        super.onInitData()

        presenter = WallpaperSearchRepository()
        presenter?.registerWallpaperListener(this)
        val fragmentActivity = requireActivity()
        adapter =
            WallPaperListAdapter(fragmentActivity, wallpapers, true, sourceType)
                .apply {
                    // 详情页广告
                    primaryAdTag = AdTag.AD_33024
                    secondaryAdTag = AdTag.AD_33016
                }
        // preLoadNumber equal to pageSize makes load-more fire once the list is scrolled to within
        // 10 items of its end.
        adapter?.loadMoreModule?.loadMoreView = LoadMoreListener(
            requireContext(),
            StringCipher.decrypt("")
        )
        // 设置自动加载更多的阈值
        adapter?.loadMoreModule?.preLoadNumber = pageSize

        // Registered here and unregistered in onDestroy, not onDestroyView, so status events are
        // still received while the view is torn down.
        EventBus.getDefault().register(this)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@WallpaperList4SearchFragment.adapter
        }
    }

    fun search(keyword: String) {
        this.keyword = keyword
        page = 1
        loadData()
    }

    /**
     * Returns this so it can be chained when the fragment is created.
     */
    fun withSourceType(sourceType: Int): WallpaperList4SearchFragment {
        this.sourceType = sourceType
        return this
    }

    override fun loadData() {
        super.loadData()
        // With no keyword set yet, a load-more trigger sends no request.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.requestWallpapers(keyword, sourceType, page, pageSize)
        }
    }

    override fun showWallpapers(data: ArrayList<WallPaperBean>, info: String) {
        // On the first page the grid is scrolled back to the top and the placeholder cache is
        // cleared. That way a new search starts its list fresh.
        if (page == 1) {
            requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
                .scrollToPosition(0)
            dataHelper.cleanCache()

            // The list given to the adapter is built by dataHelper from data. Each item and type
            // it reports is stored with addPlaceHolder2Cache.
            adapter?.setNewInstance(
                dataHelper.addPlaceHolderData(data) { item, type ->
                    dataHelper.addPlaceHolder2Cache(item, type)
                }
            )
            // Listeners get PageLoadEvent with false for an empty first page and true otherwise,
            // tagged with sourceType.
            if (data.size == 0) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(
                    PageLoadEvent(
                        sourceType,
                        false
                    )
                )
            } else {
                EventBus.getDefault().post(
                    PageLoadEvent(
                        sourceType,
                        true
                    )
                )
            }
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(if (data.size == 0) "" else ""),
                    StringCipher.decrypt(if (sourceType == 0) "" else "")
                )
            )
        } else {
            adapter?.addData(dataHelper.addPlaceHolderData(data) { item, type ->
                dataHelper.addPlaceHolder2Cache(item, type)
            })
        }
        // A full page means more may follow. For example, 10 items calls loadMoreComplete and sets
        // page to 2; 7 items calls loadMoreEnd and leaves page unchanged.
        if (data.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * page is not incremented here, so the next load-more asks for the same page again. The empty
     * view and the false PageLoadEvent only apply to the first page. Any exception is swallowed,
     * for example requireContext throwing IllegalStateException once the fragment is detached.
     */
    override fun showError(errorInfo: Int) {
        try {
            adapter?.loadMoreModule?.loadMoreComplete()
            if (page == 1) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(
                    PageLoadEvent(
                        sourceType,
                        false
                    )
                )
            }
        } catch (ex: Exception) {
        }
    }

    override fun initListener() {
        super.initListener()
        // Item taps open the detail screen for the tapped position.
        adapter?.setOnItemClickListener { adapter, view, position ->
            openWallpaperDetail(this, adapter, view, position)
        }
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadNextPage(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun openWallpaperDetail(
        it: WallpaperList4SearchFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The adapter's own list is passed along with the position, so both index the same list,
        // including any entries added by dataHelper.
        val data = adapter.data as ArrayList<WallPaperBean>
        val callback = DetailCallback(data, position)
        DetailPresenter.openDetail(
            it.requireContext(),
            callback,
            pageTag = PageTag.SEARCH,
            sourceType = it.sourceType
        )
        WallPaperModuleHelper.reportWallpaperStatsAsync(
            4,
            data[position].id
        )
    }

    /**
     * Relies on page having already been advanced by showWallpapers after the previous full page.
     */
    private fun loadNextPage(it: WallpaperList4SearchFragment) {
        it.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(statusEvent: WallPaperStatusEvent) {
        val wallpaperList = adapter?.data as ArrayList<WallPaperBean>
        var position = -1
        // The scan stops at the first item whose id matches; later duplicates are left unchanged.
        for ((index, wallPaperBean) in wallpaperList.withIndex()) {
            if (wallPaperBean.id == statusEvent.wallpaperId) {
                // Flags are checked in the order collected, liked, collect canceled, like
                // canceled. Only the first true one changes the counts.
                if (statusEvent.isCollected) {
                    wallPaperBean.collectNum++
                    wallPaperBean.collectStatus = true
                } else if (statusEvent.isLiked) {
                    wallPaperBean.likeNum++
                    wallPaperBean.likeStatus = true
                } else if (statusEvent.isCollectCanceled) {
                    wallPaperBean.collectNum--
                    wallPaperBean.collectStatus = false
                } else if (statusEvent.isLikeCanceled) {
                    wallPaperBean.likeNum--
                    wallPaperBean.likeStatus = false
                }
                Tag.log(StringCipher.decrypt("") + wallPaperBean)
                position = index
                break
            }
        }

        adapter?.notifyItemChanged(position)
    }
}
