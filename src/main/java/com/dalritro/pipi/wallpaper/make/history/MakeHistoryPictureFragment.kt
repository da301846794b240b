/*
 * Shows a paged two-column grid of wallpapers with pull-to-refresh and opens the detail screen on
 * tap. loadData requests currentPage from the lazily created HomePresenter, which calls back
 * showWallpapers or showError. showWallpapers replaces or appends the data and advances the page.
 * Pull-to-refresh resets currentPage to 1, and the adapter's load-more listener calls loadData for
 * the next page.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.DetailCallback
import unnamed.LoadMoreListener
import unnamed.PageFragmentView
import unnamed.StringCipher

open class MakeHistoryPictureFragment : BaseFragment(), PageFragmentView {
    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine

    private val adapter = MakeHistoryAdapter()
    /**
     * Next page to request; while it is 1, the next result replaces the list instead of being
     * appended.
     */
    var currentPage = 1

    private val presenterLazy by lazy { HomePresenter(this) }
    fun getHomePresenter(): HomePresenter {
        return presenterLazy
    }

    private fun showEmptyView() {
        val view =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCipher.encode("")
        adapter.setEmptyView(view)
    }

    private fun getPageTitle() = StringCipher.encode("")

    private fun finishRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        getHomePresenter().wallpaperListView = this
        adapter.loadMoreModule.loadMoreView =
            LoadMoreListener(requireContext(), getPageTitle())
        // Load-more fires once the list is scrolled to within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * Open so subclasses can change what a tap does; it passes the full loaded list and the tapped
     * index.
     */
    open fun openDetail(list: ArrayList<WallPaperBean>, pos: Int) {
        DetailPresenter.openDetail(
            requireContext(),
            DetailCallback(list, pos),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 1
        )
    }

    override fun loadData() {
        getHomePresenter().requestFeaturedWallpapersByPage(currentPage)
    }

    override fun showWallpapers(list: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // An empty first page shows the empty view and clears the list.
        if (currentPage == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // Example: page 1 returns 20 items, so currentPage becomes 2 and the next load-more asks
        // for page 2; an empty page ends loading and leaves currentPage unchanged.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            currentPage++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initViews() {
        rcvWallpaperListFrag.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@MakeHistoryPictureFragment.adapter
        }
        srlWallPaperList
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Only stops the refresh indicator; currentPage stays the same, so the next load asks for the
     * same page again.
     */
    override fun showError(type: Int) {
        finishRefreshing()
    }

    override fun bindListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>, position)
        }

        srlWallPaperList.setOnRefreshListener {
            currentPage=1
            loadData()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
