/*
 * Shows a paged two-column grid of wallpapers for one list type and reloads it from
 * WallPaperRepository, with this fragment receiving the results through MineView. withListType
 * must run before onCreate, because onCreate builds the adapter with the current listType.
 * initView and initListener then attach that adapter and wire pull-to-refresh, load-more and item
 * taps to refreshData and loadData. showWallPapers replaces the list when page is 1 and appends
 * otherwise, and it advances page only after a full page arrives. WallPaperStatusEvents arrive on
 * the main thread between onCreate and onDestroy and change the like and collect fields of an
 * already loaded item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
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
import unnamed.LoadMoreListener
import unnamed.MineView
import unnamed.StringCipher
import unnamed.WallPaperRepository
import unnamed.WallPaperStatusEvent

class HasSetWallpaperFragment : BaseFragment(), MineView {
    /**
     * Created on first use and given this fragment, so request results come back to showWallPapers
     * or showError.
     */
    private val presenter by lazy { WallPaperRepository(this) }
    var wallpapers = arrayListOf<WallPaperBean>()
    /**
     * Counts pages from 1. refreshData resets it to 1, and showWallPapers raises it only after a
     * full page.
     */
    var page = 1
    private var pageSize = 10

    /**
     * Returns this so it can be chained after construction; a value set after onCreate does not
     * reach the adapter.
     */
    fun withListType(listType: Int): HasSetWallpaperFragment {
        this.listType = listType
        return this
    }

    var listType = 0
    lateinit var adapter :WallPaperListAdapter
    override fun onCreate() {
        super.onCreate()
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, listType)
        adapter.loadMoreModule
            .loadMoreView = LoadMoreListener(requireContext(), getEmptyMessage())
        // Load-more is requested ahead of the end of the list, by as many items as one page holds.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Unregistered in onDestroy rather than onDestroyView, so events still update the data
        // while the view is gone.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        // Only the first wallpaper with a matching id is updated
        for (it in adapter.data) {
            if (it.id == event.getWallpaperId()) {
                // The flags are checked in this order, so an event with several flags set applies
                // only the first one. Counts go down with no floor at zero.
                if (event.isCollect()) {
                    it.collectNum++
                    it.collectStatus = true
                } else if (event.isLike()) {
                    it.likeNum++
                    it.likeStatus = true
                } else if (event.isCancelCollect()) {
                    it.collectNum--
                    it.collectStatus = false
                } else if (event.isCancelLike()) {
                    it.likeNum--
                    it.likeStatus = false
                }
                Tag.log(StringCipher.decrypt("") + it)
                break
            }
        }
    }

    private fun getEmptyText(): String {
        return StringCipher.decrypt("")
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { refreshData() }
        // Detail receives the whole loaded list plus the tapped position. The tapped wallpaper's
        // id is then reported with the fixed value 4.
        adapter.setOnItemClickListener { adapter, _, position ->
            adapter.data.let {

                DetailPresenter.openDetail(requireContext(),
                    DetailCallback(
                        it as ArrayList<WallPaperBean>,
                        position
                    ), pageTag = PageTag.MINE, type = listType)
                WallPaperModuleHelper.reportWallpaperStats(
                    4, (it[position]).id
                )
            }
        }
        adapter.loadMoreModule
            .setOnLoadMoreListener {
                loadData()
            }
    }

    /**
     * With page back at 1, showWallPapers replaces the list instead of appending to it.
     */
    override fun refreshData() {
        page = 1
        loadData()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView()
            .findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).setLayoutManager(GridLayoutManager(requireContext(), 2))
        requireView()
            .findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).setAdapter(adapter)
    }

    override fun getLayoutId() = R.layout.fragment_has_set_wallpaper

    override fun loadData() {
        super.loadData()
        presenter.requestWallPapers(page, pageSize, listType)
    }
    override fun showWallPapers(wallpaperList: ArrayList<WallPaperBean>) {
        // For example, page 1 with 10 items replaces the list, completes load-more and sets page
        // to 2. Page 2 with 4 items is appended, ends load-more and leaves page at 2.
        if (page == 1) {
            finishRefresh7()
            adapter.setList(wallpaperList)
            // The context check skips inflating when the fragment is no longer attached as the
            // result arrives.
            if (wallpaperList.size == 0 && context != null) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(getEmptyText())
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(wallpaperList)
        }
        if (wallpaperList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * page is left unchanged, so the next refresh or load-more asks for the same page again.
     */
    override fun showError(code: Int) {
        try {
            finishRefresh7()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e:Exception){}
        // Only a failed first page shows the empty view; on later pages, the items already loaded
        // stay on screen.
        if (page == 1 && context != null) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .setText(getEmptyText())
            adapter.setEmptyView(view)
        }
    }

    /**
     * requireView throws once the view is destroyed; the catch turns a late call into a no-op.
     */
    fun finishRefresh7() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)?.finishRefresh()
        }catch (e: Exception){}
    }

    private fun getEmptyMessage(): String {
        return StringCipher.decrypt("")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
