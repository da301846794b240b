/*
 * Shows a paged two-column grid of wallpapers for one user id and list type, and keeps the like
 * and collect state of those wallpapers in step with events. WallPaperRepository is asked for a
 * page in loadData and answers through showWallPapers or showError. initData must run before
 * initView and initListener, because it creates the adapter and the presenter they use. pageNum is
 * the shared paging state: page 1 replaces the list, later pages append to it, and the page number
 * advances only after a full page arrives. The fragment registers on EventBus in initData and
 * unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Bundle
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
import unnamed.StringCipher
import unnamed.WallPaperListView
import unnamed.WallPaperRepository
import unnamed.WallPaperStatusEvent

/**
 * “我的”页面中的壁纸列表
 */
class WallpaperList4MineFragment : BaseFragment(), WallPaperListView {

    /**
     * Read from arguments in initData. It is compared with an encoded constant to choose the page
     * size and to decide whether paging may continue.
     */
    var userId = ""

    var listType = 0

    var wallpapers = arrayListOf<WallPaperBean>()

    /**
     * A 1-based number for the next page to request. A refresh resets it to 1.
     */
    var pageNum = 1

    lateinit var adapter: WallPaperListAdapter

    lateinit var presenter: WallPaperRepository

    /**
     * Replaced in initData with 50 or 10, depending on userId.
     */
    private var pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData. It sits in onDestroy, not onDestroyView, so
        // events still arrive while the view is gone.
        EventBus.getDefault().unregister(this)
    }

    // 同步列表中对应壁纸的收藏/点赞状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventWallpaperChange: WallPaperStatusEvent) {
        // Walks the adapter's current data rather than the wallpapers field, and changes the
        // matching bean in place.
        val wallpapers = adapter.data as ArrayList<WallPaperBean>
        for (wallpaper in wallpapers) {
            // Only the first bean whose id matches is changed, because of the break below.
            if (wallpaper.id != eventWallpaperChange.getWallPaperId()){
                continue
            }
            // The checks run in order, and at most one branch applies per event. For example, a
            // collect event on a bean with collectNum 3 leaves it at 4 with collectStatus true.
            if (eventWallpaperChange.isCollect()) {
                wallpaper.collectNum += 1
                wallpaper.collectStatus = true
            } else if (eventWallpaperChange.isLike()) {
                wallpaper.likeNum += 1
                wallpaper.likeStatus = true
            } else if (eventWallpaperChange.isCancelCollect()) {
                wallpaper.collectNum -= 1
                wallpaper.collectStatus = false
            } else if (eventWallpaperChange.isCancelLike()) {
                wallpaper.likeNum -= 1
                wallpaper.likeStatus = false
            }
            Tag.logDefault(StringCipher.encode("") + wallpaper)
            break
        }
    }

    override fun showWallPapers(wallpapers: ArrayList<WallPaperBean>) {
        // A first-page result ends the pull-to-refresh spinner and replaces the whole list. Any
        // other page is appended.
        if (pageNum == 1) {

            finishRefreshing()
            adapter.setList(wallpapers)

            // An empty first page shows an empty view whose text comes from mapEmptyMessage.
            if (wallpapers.size == 0) {
                context?.let {
                    val emptyView = LayoutInflater.from(context).inflate(
                        R.layout.layout_empty_for_wallpaper_list, null
                    )
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = mapEmptyMessage(userId)
                    adapter.setEmptyView(emptyView)
                }
            }
        } else {
            adapter.addData(wallpapers)
        }

        // For example, with pageSize 10, a page of 10 items calls loadMoreComplete and moves
        // pageNum from 1 to 2. A page of 7 items calls loadMoreEnd and leaves pageNum alone. When
        // userId equals the constant, loading more always ends here.
        if (wallpapers.size >= pageSize && userId != StringCipher.encode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun showError(errorMessage: Int) {
        // Any exception raised while stopping the indicators is ignored. pageNum is unchanged, so
        // the next load asks for the same page again.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a failure on the first page replaces the list area with the empty view.
        if (pageNum == 1) {
            context?.let {
                val emptyView = LayoutInflater.from(context).inflate(
                    R.layout.layout_empty_for_wallpaper_list, null
                )
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = mapEmptyMessage(userId)
                adapter.setEmptyView(emptyView)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Values from arguments win. When a key is missing, the current field value is kept.
        userId = arguments?.getString("userId") ?: userId
        listType = arguments?.getInt("listType", listType) ?: listType

        pageSize = if (userId == StringCipher.encode("")) {
            50
        } else {
            10
        }
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, listType)
        adapter.loadMoreModule.loadMoreView = LoadMoreListener(requireContext(), normalizeUserId(userId))
        // The load-more preload threshold reuses the page size.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = WallPaperRepository(this)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun initListener() {
        super.initListener()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { resetPageAndLoad() }

        // Opens the detail screen with the whole list and the tapped position, then reports stats
        // for that wallpaper's id.
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val wallPaperBeans = baseQuickAdapter.data as ArrayList<WallPaperBean>
            //显示详情
            DetailPresenter.openDetail(requireContext(), DetailCallback(wallPaperBeans, position), pageTag = PageTag.MINE, type = listType)
            WallPaperModuleHelper.reportWallpaperStats(
                4,
                wallPaperBeans[position].id
            )
        }

        // Requests pageNum, which showWallPapers has already advanced after the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        super.loadData()

        presenter.requestWallPapersByType(pageNum, userId, pageSize, listType)
    }

    /**
     * Restarting at page 1 makes showWallPapers replace the list instead of appending to it.
     */
    private fun resetPageAndLoad() {
        pageNum = 1
        loadData()
    }

    private fun normalizeUserId(userId: String): String {
        return if (userId == StringCipher.encode("")) {
            StringCipher.encode("")
        } else {
            StringCipher.encode("")
        }
    }

    /**
     * A userId that matches none of the constants gets a single space as its message.
     */
    private fun mapEmptyMessage(userId: String): String {
        return when (userId) {
            StringCipher.encode("") ->
                StringCipher.encode("")

            StringCipher.encode("") ->
                StringCipher.encode("")

            StringCipher.encode("") ->
                StringCipher.encode("")

            StringCipher.encode("") ->
                StringCipher.encode("")

            else -> " "
        }
    }

    /**
     * requireView throws when there is no view, so every failure is ignored here.
     */
    fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Stores the value in the field and in arguments. initData reads it back from arguments, so it
     * survives the fragment being recreated.
     */
    fun withUserId(userId: String): WallpaperList4MineFragment {
        this.userId = userId
        arguments = (arguments ?: Bundle()).apply { putString("userId", userId) }
        return this
    }

    /**
     * Works like withUserId, for the list type passed on to the adapter, the request and the
     * detail screen.
     */
    fun withListType(listType: Int): WallpaperList4MineFragment {
        this.listType = listType
        arguments = (arguments ?: Bundle()).apply { putInt("listType", listType) }
        return this
    }

}
